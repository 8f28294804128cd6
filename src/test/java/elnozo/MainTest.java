package elnozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each test loads the plugin into the stand-in server, from its plugin.yml and config.yml, and plays console lines. */
public class MainTest {
    /**
     * A new root per test, so a config.yml written by one test, such as a saved arena, never
     * reaches the next.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @Before
    public void enable() throws Exception {
        // Built before load, because constructing the server sets Bukkit.server, which the
        // plugin's fields read when it is created.
        server = new Server(dir.getRoot(), new PrintStream(out, true, "UTF-8"));
        server.load(new File("target/classes"));
    }

    /** Plays the lines and returns what the server printed for them. */
    private String play(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString("UTF-8");
    }

    /** A challenges B, B accepts, the countdown of pvp: 5 runs out and A kills B. */
    private String duel(String a, String b) throws Exception {
        return play(a + " /x1 " + b, b + " /x1 accept", "wait 5", a + " hit " + b, a + " hit " + b);
    }

    @Test
    public void enableWritesTheConfigAndGreets() throws Exception {
        assertTrue(new File(dir.getRoot(), "plugins/PxP/config.yml").isFile());
        assertTrue(out.toString("UTF-8").startsWith("[console] Plugin Player x Player Enabled!\n"));
    }

    @Test
    public void helpListsTheCommands() throws Exception {
        assertTrue(play("join A", "A /x1").contains("[A] /x1 accept - Accepts the invitation.\n"));
        assertTrue(play("A /x1 nobody").startsWith("[A] Player or Command not found!\n[A] Commands - Player x Player\n"));
    }

    @Test
    public void challengeAnnouncesAndSetsBothToSurvival() throws Exception {
        // Joined players start in CREATIVE at spawn 0 64 0; the challenge alone switches both to
        // SURVIVAL without moving them.
        assertEquals("[broadcast] A challenged B to a duel!\n[B] A challenged you to a duel!\n[B] Type /x1 accept or /x1 reject.\n"
                + "A world 0 64 0 SURVIVAL 20 0.0\nB world 0 64 0 SURVIVAL 20 0.0\n", play("join A", "join B", "A /x1 B", "list"));
    }

    @Test
    public void unansweredChallengeTimesOut() throws Exception {
        play("join A", "join B", "A /x1 B", "wait 29");
        // Nothing prints in the first 29 seconds and the message comes in the 30th, so the expiry
        // falls after tick 580 and no later than tick 600.
        assertEquals("[broadcast] The duel challenge has expired.\n", play("wait 1"));
        assertTrue(play("B /x1 A").startsWith("[broadcast] B challenged A"));
    }

    @Test
    public void acceptTeleportsAndBlocksHitsDuringTheCountdown() throws Exception {
        play("join A", "join B", "A /x1 B");
        // Both are moved to 100 64 100, and hits during the countdown leave health at 20.
        assertEquals("[broadcast] B accepted the duel with A!\n[B] You accepted the duel!\n"
                + "A world 100 64 100 SURVIVAL 20 0.0\nB world 100 64 100 SURVIVAL 20 0.0\n", play("B /x1 accept", "A hit B", "B hit A", "list"));
        String fight = play("wait 5", "A hit B", "list");
        assertTrue(fight.startsWith("[A] The duel starts in 4 seconds!\n[B] The duel starts in 4 seconds!\n"));
        // The countdown counts from 4 down to 0 over the 5 seconds, and after it one hit lands,
        // taking B from 20 to 10.
        assertTrue(fight.endsWith("[B] The duel starts in 0 seconds!\nA world 100 64 100 SURVIVAL 20 0.0\nB world 100 64 100 SURVIVAL 10 0.0\n"));
    }

    @Test
    public void rejectClearsTheChallenge() throws Exception {
        play("join A", "join B", "A /x1 B");
        assertEquals("[broadcast] B rejected the duel with A!\n[B] You rejected the duel.\n", play("B /x1 reject"));
        assertEquals("[B] There is no challenge to answer!\n", play("B /x1 accept"));
    }

    @Test
    public void setArenaSavesThePointToDisk() throws Exception {
        // Location floors the coordinates, so -2.5 gives -3, not -2.
        assertEquals("[O] [PxP] Arena seted! x: 7 y: 70 z: -3\n", play("join O op", "O move 7.5 70 -2.5", "O /x1 setarena"));
        String saved = new String(Files.readAllBytes(new File(dir.getRoot(), "plugins/PxP/config.yml").toPath()), "UTF-8");
        assertTrue(saved.endsWith("arena:\n  x: 7\n  y: 70\n  z: -3\n  world: world\n"));
    }

    @Test
    public void deathEndsTheDuelAndSendsTheWinnerBack() throws Exception {
        play("join A", "join B", "A move 10 64 10");
        assertTrue(duel("A", "B").endsWith("[broadcast] A won the duel!\n"));
        String after = play("wait 5", "list");
        // A moved to 10 64 10 before the duel and is sent back there once the countdown reaches 0.
        assertTrue(after.startsWith("[A] You won! You go back in 4 seconds.\n"));
        assertTrue(after.contains("[A] You won! You go back in 0 seconds.\nA world 10 64 10 SURVIVAL 20 "));
        assertTrue(duel("B", "A").endsWith("[broadcast] B won the duel!\n"));
    }

    @Test
    public void onlyTheFirstDeathOfAnAcceptedDuelCounts() throws Exception {
        play("join A", "join B", "A /x1 B");
        assertEquals("", play("A hit B", "A hit B"));
        play("B /x1 accept", "wait 5", "A hit B", "A hit B");
        // A's later death is not announced and ends nothing; only A's return countdown prints.
        assertEquals("[A] You won! You go back in 4 seconds.\n", play("B hit A", "B hit A", "wait 1"));
        assertTrue(play("wait 4").endsWith("[A] You won! You go back in 0 seconds.\n"));
        assertTrue(duel("B", "A").endsWith("[broadcast] B won the duel!\n"));
    }

    @Test
    public void onlyDuelistsHitThroughProtection() throws Exception {
        play("join A", "join B", "join C", "A hit B protected", "A /x1 B", "B /x1 accept", "wait 5", "A hit B protected", "C hit A protected");
        // Protected hits stay cancelled except between duelists in a running duel: only B lost 10,
        // and C, outside any duel, is still in CREATIVE.
        assertEquals("A world 100 64 100 SURVIVAL 20 0.0\nB world 100 64 100 SURVIVAL 10 0.0\nC world 0 64 0 CREATIVE 20 0.0\n", play("list"));
    }

    @Test
    public void deathMovesTheMoney() throws Exception {
        play("join A", "join B", "money A 500", "money B 50");
        duel("A", "B");
        // The winner gains 100 each time (A 500 to 600, then B 50 to 150); A as loser drops from
        // 600 to 500, while B as loser keeps 50.
        assertEquals("A world 100 64 100 SURVIVAL 20 600.0\nB world 0 64 0 SURVIVAL 20 50.0\n", play("list"));
        play("wait 5");
        duel("B", "A");
        assertEquals("A world 0 64 0 SURVIVAL 20 500.0\nB world 100 64 100 SURVIVAL 20 150.0\n", play("list"));
    }

    @Test
    public void quitEndsTheDuelAndSendsTheOtherToSpawn() throws Exception {
        play("join A", "join B", "join C", "A /x1 B", "B /x1 accept", "wait 5");
        // The player who stays is sent to spawn, and the one who left is gone from the list.
        assertEquals("[broadcast] A left the duel.\nB world 0 64 0 SURVIVAL 20 0.0\nC world 0 64 0 CREATIVE 20 0.0\n", play("A quit", "list"));
        assertTrue(play("C /x1 B", "B /x1 accept", "wait 5").contains("[broadcast] B accepted the duel with C!\n"));
        assertEquals("[broadcast] B left the duel.\nC world 0 64 0 SURVIVAL 20 0.0\n", play("B quit", "list"));
        assertTrue(play("join D", "D /x1 C", "C /x1 accept").contains("[broadcast] C accepted the duel with D!\n"));
    }

    @Test
    public void quitStopsTheCountdowns() throws Exception {
        play("join A", "join B", "join C", "A /x1 B", "wait 10", "B quit", "C /x1 A");
        // The first challenge's timer was 10 seconds old when B quit and would have fired within
        // these 29 seconds if the quit had not stopped it.
        assertEquals("", play("wait 29"));
        assertEquals("[broadcast] The duel challenge has expired.\n", play("wait 1"));
        play("join D", "A /x1 C", "C /x1 accept", "wait 2", "A quit", "D /x1 C", "C /x1 accept", "wait 4", "D hit C");
        // D's hit is blocked because the new countdown is only 4 of its 5 seconds in, though the
        // old one, begun 6 seconds ago, would have ended already.
        assertTrue(play("list").endsWith("C world 100 64 100 SURVIVAL 20 0.0\nD world 100 64 100 SURVIVAL 20 0.0\n"));
    }

    @Test
    public void refusalsAndErrors() throws Exception {
        play("join A", "join B", "join C");
        assertEquals("[A] There is no challenge to answer!\n", play("A /x1 reject"));
        assertEquals("[A] You cannot challenge yourself!\n", play("A /x1 A"));
        play("A /x1 B");
        assertEquals("[C] A duel is already pending or running!\n", play("C /x1 A"));
        assertEquals("[A] Only the challenged player can do this!\n[C] Only the challenged player can do this!\n", play("A /x1 accept", "C /x1 reject"));
        assertEquals("[B] [PxP] You do not have permission to use this command!\n", play("B /x1 setarena"));
    }
}
