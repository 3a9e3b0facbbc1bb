/*
 * Drives the plugin end to end through the Console, which loads it from target/classes, turns each
 * typed line into a command, chat message, move or run of ticks, and prints the world's stands and
 * particles after every line. Each test calls start first, and a second start builds a fresh
 * Console over the same data folder, so onEnable runs again against the file the first one wrote.
 * type clears the shared output before each batch, so its result holds only that batch's text.
 * Other checks read the armor stands straight from the world, in spawn order.
 */
package com.example;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.ArmorStand;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.Console;

/** Runs the plugin in the console that stands in for the server, as a user types to it. */
class RazerFlyingChatTest {

    /**
     * JUnit gives each test a new empty folder, so config.yml is missing at the first start and
     * the plugin has to write its bundled copy.
     */
    @TempDir
    File dir;
    /**
     * Command replies also go through out::println, so chat echoes, replies and world lines all
     * land in this one buffer.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Console console;

    private File config() {
        // Must agree with the name in plugin.yml, since Console puts the data folder at
        // plugins/<name> under the working folder.
        return new File(dir, "plugins/RazerFlyingChat/config.yml");
    }

    private void start() throws Exception {
        // Needs the compiled plugin and its plugin.yml in target/classes; a later call replaces
        // the console along with its server and the static Bukkit server.
        console = new Console(new File("target/classes"), dir, new PrintStream(out, true, UTF_8));
    }

    private void edit(String from, String to) throws Exception {
        // A plain text replace: if from does not occur, the file stays as it was and the test
        // fails only later, so from must match the bundled text exactly.
        Files.writeString(config().toPath(), Files.readString(config().toPath()).replace(from, to));
    }

    private String type(String... lines) throws Exception {
        // Drops earlier output so the result covers only these lines, including the stand and
        // particle lines Console prints after each one.
        out.reset();
        for (String line : lines) {
            console.handle(line);
        }
        return out.toString(UTF_8);
    }

    private List<ArmorStand> stands() {
        // The cast holds because the world's spawnEntity makes nothing but armor stands.
        return console.server.getWorld().getEntities().stream().map(e -> (ArmorStand) e).collect(Collectors.toList());
    }

    private List<String> names() {
        return stands().stream().map(ArmorStand::getCustomName).collect(Collectors.toList());
    }

    /**
     * Within 1e-9, since heights such as 64.9 are not exact in doubles.
     */
    private void assertAt(double x, double... heights) {
        List<ArmorStand> stands = stands();
        assertEquals(heights.length, stands.size());
        for (int i = 0; i < heights.length; i++) {
            assertEquals(x, stands.get(i).getLocation().getX(), 1e-9);
            assertEquals(heights[i], stands.get(i).getLocation().getY(), 1e-9);
        }
    }

    @Test
    void enableWritesConfigOnlyOnFirstStartAndRegisters() throws Exception {
        start();
        assertTrue(config().isFile());
        // The second start must keep this edit, so the bundled config is copied only when none
        // exists; x7 proves the new count was read.
        edit("particle-count: 5", "particle-count: 7");
        start();
        assertTrue(type("hi", "wait 1").contains("particle HEART x7 at 0.00, 64.00, 0.00"));
        assertEquals(List.of("hi"), names());
        assertTrue(type("/textoverplayer max-lines 2").contains("§aMax lines set to 2."));
    }

    @Test
    void chatLinesFloatFollowVanishAndAreReplaced() throws Exception {
        start();
        edit("height-offset: 0.0", "height-offset: 1.0");
        type("/textoverplayer reload", "/textoverplayer max-line-length 5", "&chello world");
        // The chat call itself spawns nothing; stands appear only once a tick has run.
        assertTrue(stands().isEmpty());
        type("wait 1");
        // The & code becomes §c before the cut and counts: "§chello world" is 13 chars, cut at 5
        // into "§chel", "lo wo" and "rld".
        assertEquals(List.of("§chel", "lo wo", "rld"), names());
        assertAt(0, 65.9, 65.6, 65.3);
        for (ArmorStand stand : stands()) {
            assertTrue(stand.isCustomNameVisible() && !stand.isVisible() && !stand.hasGravity());
        }
        // Stands follow the player: after the move to (10, 70, 0) and one tick, they sit at x = 10
        // and six higher.
        type("move 10 70 0", "wait 1");
        assertAt(10, 71.9, 71.6, 71.3);
        // Shown 3 + 1 x 3 seconds from tick 0
        type("wait 117");
        // Ticks so far are 1 + 1 + 117 = 119; tick 120, which is 6 seconds at 20 ticks each,
        // removes them.
        assertEquals(3, stands().size());
        type("wait 1");
        assertTrue(stands().isEmpty());

        // A new message from the same player replaces the earlier stands instead of adding to
        // them.
        type("first", "wait 1", "bye", "wait 1");
        assertEquals(List.of("bye"), names());
        console.plugin.onDisable();
        assertTrue(stands().isEmpty());
    }

    @Test
    void linesSpawnApartWhenThePlayerHasLeft() throws Exception {
        start();
        type("/textoverplayer max-line-length 3", "abcdefg");
        // The player goes offline before the spawn tick, yet all three lines still appear at the
        // last position.
        console.server.getPlayer().setOnline(false);
        type("wait 1");
        assertAt(0, 64.9, 64.6, 64.3);
    }

    @Test
    void particlesAtTheSenderUnlessDisabled() throws Exception {
        start();
        type("move 1 2 3");
        assertTrue(type("hi", "wait 1").contains("particle HEART x5 at 1.00, 2.00, 3.00"));
        type("/textoverplayer particle-enabled false");
        assertFalse(type("hi", "wait 1").contains("particle"));
    }

    @Test
    void reloadTakesHandEdits() throws Exception {
        start();
        edit("particle-type: HEART", "particle-type: FLAME");
        assertTrue(type("/textoverplayer reload").contains("§aRazerFlyingChat config reloaded."));
        assertTrue(type("hi", "wait 1").contains("particle FLAME x5"));
    }

    @Test
    void settingsAreSavedAndTakeEffect() throws Exception {
        start();
        // Subcommand names match in any case (PARTICLE-COUNT), and particle names are upper-cased
        // (flame to FLAME).
        String replies = type("/textoverplayer max-line-length 4", "/textoverplayer max-lines 2",
                "/textoverplayer initial-display-time 1", "/textoverplayer additional-time-per-line 0",
                "/textoverplayer particle-type flame", "/textoverplayer PARTICLE-COUNT 2");
        assertTrue(replies.contains("§aMax line length set to 4.\n§aMax lines set to 2.\n§aInitial display time set to 1 seconds.\n"
                + "§aAdditional time per line set to 0 seconds.\n§aParticle type set to FLAME.\n§aParticle count set to 2."));
        // Saving dumps the whole map in block style, keys in their loaded order, so only this
        // leading part is compared.
        assertTrue(Files.readString(config().toPath()).startsWith("max-line-length: 4\nmax-lines: 2\nparticle-type: FLAME\n"
                + "particle-count: 2\nparticle-enabled: true\nchat-line-enabled: true\ninitial-display-time: 1\nadditional-time-per-line: 0\n"));
        assertTrue(type("abcdefghij", "wait 1").contains("particle FLAME x2"));
        // Ten chars go into two lines of 4: "abcd", then the last line keeps one char plus "..."
        // to stay at 4.
        assertEquals(List.of("abcd", "e..."), names());
        // 1 second plus 0 per line is 20 ticks, and 1 + 19 waited reaches tick 20.
        type("wait 19");
        assertTrue(stands().isEmpty());

        // The reply echoes the word as typed, False, while the file stores false.
        assertTrue(type("/textoverplayer chat-line-enabled False").contains("§aChat lines enabled: False."));
        assertTrue(type("/textoverplayer particle-enabled false").contains("§aParticles enabled: false."));
        assertEquals("<Steve> hi\n", type("hi", "wait 1"));
        assertTrue(Files.readString(config().toPath()).contains("chat-line-enabled: false"));
    }

    @Test
    void badOrMissingValuesGetUsageLines() throws Exception {
        start();
        for (String sub : List.of("max-line-length", "max-lines", "initial-display-time", "additional-time-per-line",
                "particle-type", "particle-count", "particle-enabled", "chat-line-enabled")) {
            // Every setting rejects "x", whether it wants a number, a particle or a boolean, and
            // answers with its own usage line.
            assertTrue(type("/textoverplayer " + sub + " x").contains("§cUsage: /textoverplayer " + sub + " ["), sub);
        }
        assertTrue(type("/textoverplayer max-lines").contains("§cUsage: /textoverplayer max-lines ["));
        assertTrue(type("/textoverplayer").startsWith("§cUsage: /textoverplayer [reload|"));
        assertTrue(type("/textoverplayer nope").startsWith("§cUnknown subcommand. Usage: /textoverplayer [reload|"));
        // Failed commands leave the file as bundled.
        assertTrue(Files.readString(config().toPath()).contains("max-lines: 3"));
    }

    @Test
    void tabCompletesSubcommandsParticlesAndSwitches() throws Exception {
        start();
        assertEquals("[max-line-length, max-lines]\n", type("tab /textoverplayer MAX"));
        assertEquals("[CLOUD, CRIT]\n", type("tab /textoverplayer particle-type c"));
        // Console keeps the trailing empty word only for tab, so both switch values are offered.
        assertEquals("[true, false]\n", type("tab /textoverplayer chat-line-enabled "));
        // The plugin gives no list for a number here, so PluginCommand falls back to online player
        // names.
        assertEquals("[Steve]\n", type("tab /textoverplayer max-lines "));
    }

    @Test
    void messagesAreCutIntoLinesWithAnEllipsisAtTheLast() throws Exception {
        start();
        type("/textoverplayer max-line-length 10", "/textoverplayer max-lines 2");
        type("abcdefghijklmnopqrstuvwxy", "wait 1");
        // 25 chars at 10 per line over 2 lines: the second line keeps 7 chars and adds "..." to
        // make 10.
        assertEquals(List.of("abcdefghij", "klmnopq..."), names());
        type("abcdefghijklmnopqrst", "wait 1");
        // 20 chars fill both lines exactly, so no ellipsis is added.
        assertEquals(List.of("abcdefghij", "klmnopqrst"), names());
        type("/textoverplayer max-line-length 0", "/textoverplayer max-lines 0", "abcdefghijklmnopqrstuvwxy", "wait 1");
        // Zero for both stops the cutting, and one line holds all 25 chars.
        assertEquals(List.of("abcdefghijklmnopqrstuvwxy"), names());
    }

    @Test
    void hexAndAmpersandColoursBecomeSectionCodes() throws Exception {
        start();
        type("&#A1b2C3hi &#12345 &#ff0000&lo", "wait 1");
        // Each &# with six hex digits becomes §x plus a § before every digit, case kept; &#12345
        // has only five and stays; the following &l becomes §l.
        assertEquals(List.of("§x§A§1§b§2§C§3hi &#12345 §x§f§f§0§0§0§0§lo"), names());
    }
}
