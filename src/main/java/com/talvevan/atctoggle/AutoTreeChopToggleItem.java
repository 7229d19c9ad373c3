/*
 * Gives each eligible player a marked, unbreakable netherite axe in hotbar slot 8, blocks every
 * way of moving, dropping, swinging or losing it, and turns main-hand right-clicks with it into a
 * per-player flag plus a command run as that player. Eligibility comes from the floodgate-only
 * setting and the Floodgate API. onEnable loads config.yml and data.yml into toggleStates before
 * registering listeners, and each toggle writes straight back to data.yml. Join, respawn and the
 * give command go through tryGiveLockedAxe, which either fills an empty slot 8 or starts one
 * repeating warn task per player, tracked in pendingWarnTasks and cancelled on success, quit or
 * disable.
 */
package com.talvevan.atctoggle;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Tag;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.geysermc.floodgate.api.FloodgateApi;

public class AutoTreeChopToggleItem extends JavaPlugin implements Listener {

    /**
     * Index 8 of a player inventory is the rightmost hotbar slot; giving and the warn loop look
     * only here, while hasAxe and removeAxe scan every slot.
     */
    private static final int LOCKED_SLOT = 8;
    private static final long COOLDOWN_MS = 300L;
    /**
     * Warn loop period: 100 ticks, about five seconds at the normal 20 ticks per second.
     */
    private static final long WARN_INTERVAL_TICKS = 100L;

    /**
     * Key of the byte marker on the axe; isToggleAxe tests only its presence, so any item carrying
     * it counts as the axe. It is set in onEnable, so createItem and isToggleAxe must not run
     * earlier.
     */
    private NamespacedKey itemKey;
    private final Map<UUID, Long> lastUse = new HashMap<>();
    /**
     * At most one running task per player; its presence makes tryGiveLockedAxe return early.
     */
    private final Map<UUID, BukkitTask> pendingWarnTasks = new HashMap<>();
    /**
     * In-memory copy of the "toggles" section of data.yml; absent players read as false.
     */
    private final Map<UUID, Boolean> toggleStates = new HashMap<>();
    private boolean floodgateOnly;
    private File dataFile;
    private FileConfiguration dataConfig;

    @Override
    public void onEnable() {
        this.itemKey = new NamespacedKey(this, "att_toggle_axe");
        saveDefaultConfig();
        loadSettings();
        loadData();
        // Settings and stored states are loaded before listeners are registered, so the first join
        // already sees them.
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("AutoTreeChopToggleItem activé. (floodgate-only=" + floodgateOnly + ")");
    }

    @Override
    public void onDisable() {
        pendingWarnTasks.values().forEach(BukkitTask::cancel);
        pendingWarnTasks.clear();
        saveData();
    }

    private void loadSettings() {
        // reloadConfig rereads config.yml from disk, which is what lets the reload command pick up
        // edits; a missing key leaves floodgate-only off.
        reloadConfig();
        floodgateOnly = getConfig().getBoolean("floodgate-only", false);
    }

    private void loadData() {
        dataFile = new File(getDataFolder(), "data.yml");
        if (!dataFile.exists()) {
            getDataFolder().mkdirs();
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                // A creation failure is only logged; loading still goes on below.
                getLogger().severe("Impossible de créer data.yml: " + e.getMessage());
            }
        }
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
        // Charger les états depuis le fichier
        toggleStates.clear();
        // toggleStates was cleared first, so a reload drops states missing from the file; keys
        // that are not valid UUID strings are skipped instead of aborting the load.
        if (dataConfig.isConfigurationSection("toggles")) {
            for (String key : dataConfig.getConfigurationSection("toggles").getKeys(false)) {
                try {
                    UUID uuid = UUID.fromString(key);
                    boolean state = dataConfig.getBoolean("toggles." + key);
                    toggleStates.put(uuid, state);
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
    }

    private void saveData() {
        // Sauvegarder les états dans le fichier
        for (Map.Entry<UUID, Boolean> entry : toggleStates.entrySet()) {
            // Every in-memory state is copied into dataConfig before the write, while keys present
            // only in the file are left as they are.
            dataConfig.set("toggles." + entry.getKey(), entry.getValue());
        }
        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            getLogger().severe("Impossible de sauvegarder data.yml: " + e.getMessage());
        }
    }

    private boolean getToggleState(UUID uuid) {
        return toggleStates.getOrDefault(uuid, false);
    }

    private void setToggleState(UUID uuid, boolean state) {
        toggleStates.put(uuid, state);
        dataConfig.set("toggles." + uuid, state);
        // Each toggle rewrites the whole file immediately.
        saveData();
    }

    private boolean isFloodgatePlayer(Player player) {
        try {
            // Any exception from the Floodgate lookup is swallowed and read as false, so with
            // floodgate-only on that player is refused.
            return FloodgateApi.getInstance().isFloodgatePlayer(player.getUniqueId());
        } catch (Exception ignored) {
            return false;
        }
    }

    private boolean isAllowed(Player player) {
        if (!floodgateOnly) return true;
        return isFloodgatePlayer(player);
    }

    private ItemStack createItem() {
        ItemStack item = new ItemStack(Material.NETHERITE_AXE);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§6§lAutoTreeChop Toggle");
        // The Unbreaking enchantment keeps the item's glint while HIDE_ENCHANTS hides it from the
        // tooltip; true lets addEnchant ignore level limits.
        meta.addEnchant(Enchantment.UNBREAKING, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_ATTRIBUTES);
        meta.setUnbreakable(true);
        // The stored value 1 is never read back; only the key's presence matters.
        meta.getPersistentDataContainer().set(itemKey, PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        return item;
    }

    private boolean isToggleAxe(ItemStack item) {
        // Null stacks, empty slots and items without meta are never the axe.
        if (item == null || !item.hasItemMeta()) return false;
        return item.getItemMeta().getPersistentDataContainer().has(itemKey, PersistentDataType.BYTE);
    }

    private void tryGiveLockedAxe(Player player) {
        if (!isAllowed(player)) return;
        UUID uuid = player.getUniqueId();
        if (pendingWarnTasks.containsKey(uuid)) return; // boucle déjà en cours

        ItemStack current = player.getInventory().getItem(LOCKED_SLOT);
        // An axe already in slot 8 stops a second one being given on each join or respawn.
        if (isToggleAxe(current)) return;

        // An occupied slot is never overwritten. Example: logs in slot 8 at join start the loop,
        // and the axe appears on the first run after the slot is emptied.
        if (current != null && current.getType() != Material.AIR) {
            startWarnLoop(player);
            return;
        }

        player.getInventory().setItem(LOCKED_SLOT, createItem());
    }

    private void startWarnLoop(Player player) {
        UUID uuid = player.getUniqueId();
        // The task looks the player up by UUID on each run and stops itself when the player is
        // offline, once it has placed the axe in an empty slot, or when the axe is already there;
        // only another item in the slot produces the warning.
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(this, () -> {
            Player p = Bukkit.getPlayer(uuid);
            if (p == null || !p.isOnline()) {
                cancelWarnTask(uuid);
                return;
            }

            ItemStack current = p.getInventory().getItem(LOCKED_SLOT);
            if (current == null || current.getType() == Material.AIR) {
                p.getInventory().setItem(LOCKED_SLOT, createItem());
                p.sendMessage("§aSlot libéré, la hache AutoTreeChop t'a été donnée.");
                cancelWarnTask(uuid);
                return;
            }
            if (isToggleAxe(current)) {
                cancelWarnTask(uuid);
                return;
            }
            p.sendMessage("§c§lLibère le dernier slot de ta hotbar pour recevoir ta hache AutoTreeChop !");
        }, 0L, WARN_INTERVAL_TICKS);
        // runTaskTimer does not run the task inside the call, so the entry exists before the task
        // can remove itself.
        pendingWarnTasks.put(uuid, task);
    }

    private void cancelWarnTask(UUID uuid) {
        // Removing before cancelling makes repeated calls harmless; an unknown UUID does nothing.
        BukkitTask task = pendingWarnTasks.remove(uuid);
        if (task != null) task.cancel();
    }

    private boolean hasAxe(Player player) {
        for (ItemStack it : player.getInventory().getContents()) {
            if (isToggleAxe(it)) return true;
        }
        return false;
    }

    private void removeAxe(Player player) {
        cancelWarnTask(player.getUniqueId());
        ItemStack current = player.getInventory().getItem(LOCKED_SLOT);
        if (isToggleAxe(current)) {
            player.getInventory().setItem(LOCKED_SLOT, null);
        }
        // remove(ItemStack) clears every stack matching the given one, so copies outside slot 8
        // are removed as well.
        for (ItemStack it : player.getInventory().getContents()) {
            if (isToggleAxe(it)) {
                player.getInventory().remove(it);
            }
        }
    }

    // ---------- Commandes ----------

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage("§cUsage: /atcaxe <toggle|remove|give|reload> [player]");
            return true;
        }
        // Subcommands match case-insensitively, and every path returns true, so Bukkit never
        // prints its own usage text.
        switch (args[0].toLowerCase()) {
            case "reload" -> {
                loadSettings();
                // Unlike saveData, this replaces the in-memory states with whatever data.yml now
                // holds.
                loadData();
                sender.sendMessage("§aConfig et data rechargées. floodgate-only=" + floodgateOnly);
            }
            case "remove" -> {
                Player target = resolveTarget(sender, args);
                if (target == null) return true;
                removeAxe(target);
                sender.sendMessage("§aItem retiré pour " + target.getName() + ".");
            }
            case "give" -> {
                Player target = resolveTarget(sender, args);
                if (target == null) return true;
                tryGiveLockedAxe(target);
                // The message says "attempt" because tryGiveLockedAxe may do nothing or only start
                // the warn loop.
                sender.sendMessage("§aTentative de don d'item pour " + target.getName() + ".");
            }
            case "toggle" -> {
                Player target = resolveTarget(sender, args);
                if (target == null) return true;
                // The choice depends on the axe being anywhere in the inventory, not only in slot
                // 8.
                if (hasAxe(target)) {
                    removeAxe(target);
                    sender.sendMessage("§aItem retiré pour " + target.getName() + ".");
                } else {
                    tryGiveLockedAxe(target);
                    sender.sendMessage("§aTentative de don d'item pour " + target.getName() + ".");
                }
            }
            default -> sender.sendMessage("§cUsage: /atcaxe <toggle|remove|give|reload> [player]");
        }
        return true;
    }

    private Player resolveTarget(CommandSender sender, String[] args) {
        // A name in args[1] takes priority over the sender and is looked up among online players;
        // from the console without a name the result is null.
        if (args.length >= 2) {
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage("§cJoueur introuvable ou hors ligne.");
            }
            return target;
        }
        if (sender instanceof Player p) return p;
        sender.sendMessage("§cPrécise un joueur depuis la console.");
        return null;
    }

    // ---------- Listeners ----------

    @EventHandler(priority = EventPriority.HIGH)
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player player) {
            ItemStack inHand = player.getInventory().getItemInMainHand();
            if (isToggleAxe(inHand)) {
                // Cancelled at HIGH priority, so hits dealt with the axe in the main hand do no
                // damage.
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        tryGiveLockedAxe(event.getPlayer());
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        // Deferred to the next tick, so the slot check runs after the respawn event has finished.
        Bukkit.getScheduler().runTask(this, () -> tryGiveLockedAxe(event.getPlayer()));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // The warn task would also stop itself on its next run after finding the player offline.
        cancelWarnTask(event.getPlayer().getUniqueId());
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockBreak(BlockBreakEvent event) {
        ItemStack inHand = event.getPlayer().getInventory().getItemInMainHand();
        if (isToggleAxe(inHand)) {
            // Block breaking with the axe is always cancelled, so the axe itself never breaks a
            // log.
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        ItemStack clicked = event.getCurrentItem();
        ItemStack cursor = event.getCursor();
        int key = event.getHotbarButton();
        // getHotbarButton is -1 unless a number key triggered the click, in which case the hotbar
        // slot it swaps with is checked too.
        ItemStack hotbar = key < 0 ? null : player.getInventory().getItem(key);
        // Cancelled if the clicked slot, the cursor or the number key's slot holds the axe, so it cannot
        // be picked up or swapped.
        if (isToggleAxe(clicked) || isToggleAxe(cursor) || isToggleAxe(hotbar)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryDrag(InventoryDragEvent event) {
        // getOldCursor is the stack being dragged across slots.
        if (isToggleAxe(event.getOldCursor())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        if (isToggleAxe(event.getItemDrop().getItemStack())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        // The axe never lands on the ground; onRespawn can then give a new one if slot 8 is empty.
        event.getDrops().removeIf(this::isToggleAxe);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Only main-hand events continue, so one click that fires for both hands toggles once.
        if (event.getHand() == EquipmentSlot.OFF_HAND) return;
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        ItemStack item = event.getItem();
        if (!isToggleAxe(item)) return;

        Player player = event.getPlayer();
        // Players not allowed get the click cancelled without any toggle.
        if (!isAllowed(player)) {
            event.setCancelled(true);
            return;
        }

        if (event.getClickedBlock() != null && Tag.LOGS.isTagged(event.getClickedBlock().getType())) {
            // Right-clicking a log with an axe would normally strip it; denying the block use
            // prevents that.
            event.setUseInteractedBlock(Event.Result.DENY);
        }

        long now = System.currentTimeMillis();
        Long last = lastUse.get(player.getUniqueId());
        // Clicks less than COOLDOWN_MS apart are cancelled without toggling.
        if (last != null && now - last < COOLDOWN_MS) {
            event.setCancelled(true);
            return;
        }
        // Example: accepted at 1000 ms, a click at 1250 is rejected (250 < 300) and one at 1300 is
        // accepted; rejected clicks do not move the timestamp.
        lastUse.put(player.getUniqueId(), now);
        // Accepted clicks are cancelled as well, so the axe's normal right-click use never
        // happens.
        event.setCancelled(true);

        UUID uuid = player.getUniqueId();
        // A player with no stored state starts at false, so their first accepted click stores
        // true.
        boolean newState = !getToggleState(uuid);
        setToggleState(uuid, newState);

        // The command runs as the player under that player's permissions; its result is ignored
        // and the stored flag has already flipped.
        player.performCommand("autotreechop toggle");
    }
}
