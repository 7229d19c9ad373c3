/*
 * Drives the plug-in through a scripted server console and asserts on what it prints. check builds
 * the Server over the temporary folder on first use and reuses it, so players, inventories and
 * scheduled tasks carry over between calls within one test. tick lines advance the scheduler and
 * cat lines append a plug-in file to the same output, so saved YAML is matched like console text.
 * Setting server back to null restarts over the same folder, which is how persistence is tested.
 */
package com.talvevan.atctoggle;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.*;
import java.nio.file.*;

import org.bukkit.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoTreeChopToggleItemTest {
    /**
     * Steve's UUID with the key separator, so a match also pins the value stored for him.
     */
    private static final String STEVE = "5627dd98-e6be-3c21-b8a8-e92344183641: ";
    /**
     * The inv listing format for slot 8, where the axe is expected.
     */
    private static final String AXE = "8: NETHERITE_AXE";

    @TempDir
    Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    // Runs console lines, "tick N" and "cat FILE" too; checks they print expected, or no "!expected".
    private void check(String expected, String... lines) throws Exception {
        if (server == null) server = new Server(dir.toFile(), new PrintStream(out, true, UTF_8));
        // Clears earlier output so each check judges only its own lines.
        out.reset();
        for (String line : lines) {
            String[] words = line.split(" ");
            // The equals test runs first, so lines with no second word never reach parseInt; "tick
            // 9" advances nine times.
            for (int i = 0; words[0].equals("tick") && i < Integer.parseInt(words[1]); i++) Bukkit.getScheduler().tick();
            if (words[0].equals("cat")) out.write(Files.readAllBytes(file(words[1])));
            if (!words[0].matches("tick|cat")) server.run(line);
        }
        String printed = out.toString(UTF_8);
        // A leading "!" turns the check into one for absence; the whole printed text is the
        // failure message.
        assertEquals(!expected.startsWith("!"), printed.contains(expected.replaceFirst("^!", "")), printed);
    }

    private Path file(String name) {
        return dir.resolve("plugins/AutoTreeChopToggleItem/" + name);
    }

    @Test
    void startAndStop() throws Exception {
        check("floodgate-only: false", "cat config.yml");
        check("!Libère", "join Steve", "put Steve 8 DIRT", "atcaxe give Steve", "stop", "tick 9");
        check("{}", "cat data.yml");
    }

    @Test
    void lockedAxeOnJoin() throws Exception {
        check(AXE, "join Steve", "inv Steve");
        check("[Steve] §c§lLibère", "atcaxe remove Steve", "put Steve 8 DIRT", "quit Steve", "join Steve",
                "tick 50");
        check("Libère", "quit Steve", "join Steve", "tick 1");
        check("[Steve] §aSlot libéré", "put Steve 8 AIR", "tick 100");
    }

    @Test
    void axeBackAfterDeath() throws Exception {
        // Drops hold only the dirt, and cursor follows the respawn line at once, so the inventory
        // is empty right after respawn.
        check("drops: [DIRT]\nrespawn Steve: done\ncursor", "join Steve", "put Steve 0 DIRT", "die Steve", "respawn Steve",
                "inv Steve");
        check(AXE, "tick 1", "inv Steve");
    }

    @Test
    void axeStaysLocked() throws Exception {
        check(AXE, "join Steve", "hold Steve 8", "inv Steve");
        check("!done", "hit Steve", "break Steve STONE", "click Steve 8", "click Steve 0 8", "drag Steve 8", "drop Steve");
        check("!cancelled", "put Steve 0 DIRT", "hold Steve 0", "hit Steve", "break Steve STONE", "drag Steve 0",
                "click Steve 0", "drop Steve");
    }

    @Test
    void rightClickToggles() throws Exception {
        check("Steve issued server command: /autotreechop toggle", "join Steve", "hold Steve 8", "use Steve");
        check(STEVE + "true", "cat data.yml");
        check("!issued", "use Steve");
        Thread.sleep(300);
        check("!issued", "break Steve STONE");
        check("block use: DENY", "use Steve OAK_LOG");
        check(STEVE + "false", "cat data.yml");
    }

    @Test
    void atcaxeCommand() throws Exception {
        check("Item retiré pour Steve.\ncursor", "join Steve", "as Steve atcaxe toggle", "inv Steve");
        check("pour Steve.\n" + AXE, "atcaxe toggle steve", "inv Steve");
        check("[player]\n§cUsage: /atcaxe", "atcaxe", "atcaxe fly");
        check("§cJoueur introuvable", "atcaxe give Nobody");
        check("§cPrécise un joueur", "atcaxe toggle");
    }

    @Test
    void reloadReplacesStates() throws Exception {
        // An empty expectation is always contained, so this call only sets Steve up holding slot
        // 8.
        check("", "join Steve", "hold Steve 8");
        // A key that is not a UUID sits beside Steve's true state; the reload must still take
        // Steve's value, so one use leaves false.
        Files.writeString(file("data.yml"), "toggles:\n  not-a-uuid: true\n  " + STEVE + "true");
        check(STEVE + "false", "atcaxe reload", "use Steve", "cat data.yml");
    }

    @Test
    void floodgateOnly() throws Exception {
        check("", "join Steve", "hold Steve 8");
        Files.writeString(file("config.yml"), "floodgate-only: true");
        check("floodgate-only=true", "atcaxe reload");
        // Alex joins as Bedrock, giving a UUID with zero high bits; Steve's main-hand use is
        // cancelled while Alex's toggles.
        check("Steve HAND: cancelled\nuse Steve OFF_HAND: done\nAlex issued", "join Alex bedrock",
                "use Steve", "hold Alex 8", "use Alex");
        check("!AXE", "join Bob", "inv Bob");
    }

    @Test
    void statesSurviveRestart() throws Exception {
        check("", "join Steve", "hold Steve 8", "use Steve", "stop");
        // Makes check build a new Server, which must read Steve's state back from disk.
        server = null;
        check(STEVE + "false", "join Steve", "hold Steve 8", "use Steve", "cat data.yml");
    }
}
