// Bukkit stand-in: a server console that loads the plug-in.
package org.bukkit;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    private final PrintStream out;
    private final Map<?, ?> commands;
    private final JavaPlugin plugin;

    public Server(File folder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.server = this;
        Map<?, ?> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        commands = (Map<?, ?>) description.get("commands");
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(() -> server.console(null), 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); server.console(line == null ? "stop" : line); line = in.readLine()) {
        }
        ticker.shutdownNow();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void print(String line) {
        out.println(line);
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" +");
        // Only plugin.yml command names match; Bukkit also registers their aliases.
        if (commands.containsKey(words[0].toLowerCase())) {
            // The onCommand result is ignored; Bukkit sends the plugin.yml usage text when it is
            // false.
            plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
        } else {
            sender.sendMessage("Unknown command.");
        }
    }

    // A null line is a tick of the scheduler.
    private synchronized boolean console(String line) {
        try {
            if (line == null) scheduler.tick();
            return line == null || run(line);
        } catch (RuntimeException e) {
            out.println("Error: " + e);
            return true;
        }
    }

    public boolean run(String line) {
        line = line.trim();
        String[] words = (line + " - -").split(" +");
        Player player = players.get(words[1]);
        int slot = words[2].matches("\\d+") ? Integer.parseInt(words[2]) : 0;
        PlayerInventory inventory = player == null ? null : player.getInventory();
        ItemStack item = inventory == null ? null : inventory.getItem(slot);
        switch (words[0]) {
            case "stop" -> plugin.onDisable();
            case "join" -> {
                UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8));
                UUID bedrock = new UUID(0, uuid.getLeastSignificantBits());
                player = players.computeIfAbsent(words[1], name -> new Player(name, words[2].equals("bedrock") ? bedrock : uuid));
                player.online = true;
                done(new PlayerJoinEvent(player), line);
            }
            case "quit" -> {
                player.online = false;
                done(new PlayerQuitEvent(player), line);
            }
            case "as" -> player.performCommand(line.split(" +", 3)[2]);
            case "hold" -> inventory.setHeldItemSlot(slot);
            case "put" -> inventory.setItem(slot, words[3].equals("AIR") ? null : new ItemStack(Material.valueOf(words[3])));
            case "inv" -> {
                for (int i = 0; i < 36; i++) {
                    if (inventory.getItem(i) != null) out.println(i + ": " + inventory.getItem(i));
                }
                out.println("cursor: " + player.cursor);
            }
            case "use" -> use(player, words[2].equals("-") ? null : new Block(Material.valueOf(words[2])), line);
            case "hit" -> done(new EntityDamageByEntityEvent(player), line);
            case "break" -> {
                pluginManager.callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, inventory.getItemInMainHand(),
                        new Block(Material.valueOf(words[2])), EquipmentSlot.HAND));
                done(new BlockBreakEvent(player), line);
            }
            case "click" -> {
                int key = words[3].matches("\\d") ? Integer.parseInt(words[3]) : -1;
                if (done(new InventoryClickEvent(player, item, player.cursor, key), line)) {
                    inventory.setItem(slot, key < 0 ? player.cursor : inventory.getItem(key));
                    if (key < 0) player.cursor = item; else inventory.setItem(key, item);
                }
            }
            case "drag" -> done(new InventoryDragEvent(item), line);
            case "drop" -> {
                item = inventory.getItemInMainHand();
                if (done(new PlayerDropItemEvent(player, new Item(item)), line)) inventory.remove(item);
            }
            case "die" -> {
                List<ItemStack> drops = new ArrayList<>(Arrays.asList(inventory.getContents()));
                drops.removeIf(Objects::isNull);
                done(new PlayerDeathEvent(drops), line);
                // Always cleared after the event; Bukkit keeps the inventory when the death event
                // asks to, which this event cannot.
                inventory.clear();
                out.println("drops: " + drops);
            }
            case "respawn" -> done(new PlayerRespawnEvent(player), line);
            default -> dispatch(this::print, line);
        }
        return !words[0].equals("stop");
    }

    private boolean done(Event event, String what) {
        pluginManager.callEvent(event);
        out.println(what + ": " + (event.isCancelled() ? "cancelled" : "done"));
        return !event.isCancelled();
    }

    private void use(Player player, Block block, String line) {
        Action action = block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK;
        for (EquipmentSlot hand : EquipmentSlot.values()) {
            ItemStack item = hand == EquipmentSlot.HAND ? player.getInventory().getItemInMainHand() : null;
            PlayerInteractEvent event = new PlayerInteractEvent(player, action, item, block, hand);
            done(event, line + " " + hand);
            if (block != null) out.println("block use: " + event.useInteractedBlock());
        }
    }
}
