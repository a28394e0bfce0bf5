/*
 * Runs the MagicFights plug-in on a Server built over a fresh temporary folder, with one joined
 * player, Steve, and checks each tool, the config file, the /firetime command and the handling of
 * falls and death. Tests act only through the Server's click, fall, dispatch, quit and scheduler
 * ticks. They read outcomes from Steve's messages, the world's recorded effects, entities and
 * blocks, or config.yml on disk. The hold helper arms a tool by giving it to Steve and clearing
 * his stamp in the matching cooldown map.
 */
package me.Evmeza.magicfights;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

public class MagicFightsTest {
	/**
	 * JUnit gives each test a new empty folder and deletes it afterwards, so no config.yml carries
	 * over from one test to the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private MagicFights plugin;
	private Player player;

	@Before
	public void start() throws Exception {
		// The Server constructor also makes Bukkit.getServer return this instance, replacing the
		// one from the previous test.
		server = new Server(folder.getRoot());
		// load reads plugin.yml from the class path, creates its main class, gives it a data
		// folder named after the plug-in under the temporary root, and calls onEnable; the cast
		// holds only while plugin.yml names MagicFights as main.
		plugin = (MagicFights) server.load();
		// Keeps each test inside one wall-clock second, as the cooldowns count whole seconds.
		while (System.currentTimeMillis() % 1000 > 800) {
			// For example, at 850 ms past a second it sleeps in 10 ms steps until the clock wraps
			// past the next whole second, about 200 ms at most.
			Thread.sleep(10);
		}
		player = server.join("Steve");
	}

	/**
	 * The new stack lands in the first empty slot, which on a fresh inventory is slot 0, the held
	 * slot; a stamp of 0 ms is far older than any cooldown, so the tool can fire at once.
	 */
	private void hold(Material type, HashMap<String, Long> cooldowns) {
		player.getInventory().addItem(new ItemStack(type, 1));
		cooldowns.put("Steve", 0L);
	}

	/**
	 * Twenty scheduler ticks stand for one second at the game's 20 ticks a second.
	 */
	private void second() {
		for (int tick = 0; tick < 20; tick++) {
			server.getScheduler().tick();
		}
	}

	/**
	 * Moves Steve back to the spawn point with yaw 0; at pitch 90 the view points straight down,
	 * so from the eyes at y 65.62 the target walk stops at the grass block (0, 63, 0), the first
	 * block below y 64 that is not air.
	 */
	private void look(float pitch) {
		player.location = new Location(server.world, 0.5, 64, 0.5, 0, pitch);
	}

	/**
	 * With no message sent, get(-1) throws IndexOutOfBoundsException.
	 */
	private String said() {
		return player.messages.get(player.messages.size() - 1);
	}

	private int fallingBlocks() {
		int count = 0;
		for (Entity entity : server.world.entities) {
			count += entity instanceof FallingBlock ? 1 : 0;
		}
		return count;
	}

	private String configFile() throws Exception {
		// SnakeYAML loads mappings as insertion-ordered maps, so the text follows the key order in
		// the file and the assertions check that order too.
		return new Yaml().load(new FileInputStream(new File(folder.getRoot(), "MagicFights/config.yml"))).toString();
	}

	@Test
	public void configComesFromTheFileOverTheEmbeddedDefaults() throws Exception {
		assertEquals(3, plugin.FireballCooldownTime);
		// The first load is expected to have written every embedded default to config.yml.
		assertEquals("{cooldowns={lightning=10, fireball=3, web=3, mob=15, boost=5, blockpush=5}, limits={lightning=20, web=10, blockpush=10}}", configFile());
		FileWriter writer = new FileWriter(new File(folder.getRoot(), "MagicFights/config.yml"));
		writer.write("cooldowns:\n  fireball: 1\n");
		writer.close();
		// A second Server on the same folder reloads the plug-in, which now finds the one-key file
		// written above.
		plugin = (MagicFights) new Server(folder.getRoot()).load();
		// fireball comes from the file, while boost, absent there, comes from the embedded
		// defaults.
		assertEquals(1, plugin.FireballCooldownTime);
		assertEquals(5, plugin.BoostCooldownTime);
		// This order is what FileConfiguration.save gives with copyDefaults on: merge keeps
		// fireball=1 first, then appends the missing defaults in their embedded order and the
		// whole limits section after them.
		assertTrue(configFile().startsWith("{cooldowns={fireball=1, lightning=10, web=3, mob=15, boost=5, blockpush=5}, limits={lightning=20"));
	}

	@Test
	public void everyTimedToolIsRefusedRightAfterJoining() {
		Material[] tools = {Material.STICK, Material.BLAZE_ROD, Material.ARROW, Material.BONE, Material.GOLD_HOE, Material.WOOD_HOE};
		// Paired by index with tools: the lightning, fireball, web, mob, boost and blockpush
		// cooldowns, the same numbers as the default config.
		int[] cooldowns = {10, 3, 3, 15, 5, 5};
		for (int i = 0; i < tools.length; i++) {
			// Slot i is both held and the one addItem fills, since earlier passes filled slots 0
			// to i-1.
			player.getInventory().heldItemSlot = i;
			player.getInventory().addItem(new ItemStack(tools[i], 1));
			server.click(player, tools[i] == Material.ARROW ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR);
			assertEquals(ChatColor.BLUE + "You can't use this tool for another " + cooldowns[i] + " seconds!", said());
		}
	}

	@Test
	public void theOnceASecondTaskCountsTheStackDown() {
		player.getInventory().addItem(new ItemStack(Material.BLAZE_ROD, 1), new ItemStack(Material.BLAZE_ROD, 2));
		// Stamped one second ago, the 3-second cooldown has 2 seconds left, which the first
		// stack's amount is expected to show after a second of ticks.
		plugin.FireballCooldowns.put("Steve", System.currentTimeMillis() - 1000);
		second();
		ItemStack stack = player.getInventory().getContents()[0];
		assertEquals(2, stack.getAmount());
		assertEquals(ChatColor.DARK_RED + "Fireball Staff", stack.getItemMeta().displayName);
		// Three seconds old, the cooldown is over: the stack is expected back at 1, with a ready
		// message.
		plugin.FireballCooldowns.put("Steve", System.currentTimeMillis() - 3000);
		second();
		assertEquals(1, player.getInventory().getContents()[0].getAmount());
		assertEquals(ChatColor.GREEN + "Fireball Staff is now ready to use", said());
		// The second stack, in slot 1, is expected to be left without a display name.
		assertNull(player.getInventory().getContents()[1].getItemMeta().displayName);
		// quit only removes Steve from the Server's player lookup; the next second of ticks is
		// expected to drop his cooldown entry.
		server.quit(player);
		second();
		assertFalse(plugin.FireballCooldowns.containsKey("Steve"));
	}

	@Test
	public void firetimeSetsPlayersOnFireAndShowsTheConsoleTheUsage() {
		server.dispatch(player, "firetime");
		assertEquals("fire for you :3", said());
		// 100 fire ticks are 5 seconds at 20 ticks a second.
		assertEquals(100, player.fireTicks);
		server.dispatch(server.console, "firetime");
		// The console's only message is the usage line that dispatch sends when onCommand returns
		// false, with <command> replaced by the typed name.
		assertEquals("[/firetime]", server.consoleMessages.toString());
	}

	@Test
	public void fireballStaffShootsAheadOfTheEyesOnceACooldown() {
		hold(Material.BLAZE_ROD, plugin.FireballCooldowns);
		server.click(player, Action.LEFT_CLICK_AIR);
		server.click(player, Action.LEFT_CLICK_BLOCK);
		assertEquals(1, server.world.entities.size());
		Location location = server.world.entities.get(0).getLocation();
		assertTrue(server.world.entities.get(0) instanceof Fireball);
		// 64 plus the 1.62 eye height.
		assertEquals(65.62, location.getY(), 1e-9);
		// Two blocks ahead of z 0.5 along the view, which faces +Z at yaw 0.
		assertEquals(2.5, location.getZ(), 1e-9);
		assertEquals(ChatColor.BLUE + "You can't use this tool for another 3 seconds!", said());
		plugin.FireballCooldowns.put("Steve", 0L);
		// Even with the cooldown cleared, a right click is expected to shoot nothing, so one
		// entity remains.
		server.click(player, Action.RIGHT_CLICK_AIR);
		assertEquals(1, server.world.entities.size());
	}

	@Test
	public void lightningStaffStrikesTheTargetInRangeOnly() {
		hold(Material.STICK, plugin.LightningCooldowns);
		// At the spawn pitch of 0 the view runs level along +Z at y 65.62 and meets only air, so
		// the target is out of range.
		server.click(player, Action.LEFT_CLICK_AIR);
		assertEquals(ChatColor.DARK_PURPLE + "Too far away!", said());
		assertTrue(server.world.effects.isEmpty());
		look(90);
		server.click(player, Action.LEFT_CLICK_BLOCK);
		// Both effects sit at the block's corner, since Block.getLocation uses whole coordinates.
		assertEquals("[lightning at (0.0, 63.0, 0.0), explosion of power 3.0 with fire at (0.0, 63.0, 0.0)]", server.world.effects.toString());
	}

	@Test
	public void webWandPlacesTwoCobwebsAboveTheTarget() {
		hold(Material.ARROW, plugin.WebCooldowns);
		server.click(player, Action.RIGHT_CLICK_AIR);
		assertEquals(ChatColor.DARK_PURPLE + "Too far away!", said());
		look(90);
		server.click(player, Action.RIGHT_CLICK_BLOCK);
		// The target is the grass at y 63, so the two webs fill y 64 and 65 above it.
		assertEquals(Material.WEB, server.world.getBlockAt(0, 64, 0).getType());
		assertEquals(Material.WEB, server.world.getBlockAt(0, 65, 0).getType());
	}

	@Test
	public void nyanCatStaffLaunchesTheRiderOnANamedSheep() {
		hold(Material.BONE, plugin.MobCooldowns);
		server.click(player, Action.LEFT_CLICK_AIR);
		Entity sheep = server.world.entities.get(0);
		assertEquals("SHEEP", sheep.type);
		assertSame(player, sheep.passenger);
		assertEquals("jeb_", sheep.customName);
		assertEquals(0, sheep.velocity.getY(), 1e-9);
		// At pitch 0 and yaw 0 the view is (0, 0, 1), so the expected speed of 4 lies wholly along
		// +Z.
		assertEquals(4, sheep.velocity.getZ(), 1e-9);
	}

	@Test
	public void netherStarHealsOnlyBelowFullHealth() {
		player.getInventory().addItem(new ItemStack(Material.NETHER_STAR, 2));
		player.setHealth(12);
		server.click(player, Action.RIGHT_CLICK_AIR);
		assertEquals(ChatColor.DARK_GREEN + "You have been healed", said());
		assertEquals(20, player.getHealth(), 0);
		server.click(player, Action.RIGHT_CLICK_BLOCK);
		assertEquals(ChatColor.RED + "You are already at full health!", said());
		// Only the heal used a star: 2 - 1 = 1 left; the refused click took none.
		assertEquals(1, player.getItemInHand().getAmount());
	}

	@Test
	public void boostWandLaunchesStillPlayersAndSpeedsUpMovingOnes() {
		hold(Material.GOLD_HOE, plugin.BoostCooldowns);
		server.click(player, Action.LEFT_CLICK_AIR);
		// A still player is launched along the view (0, 0, 1) at speed 5.
		assertEquals(5, player.velocity.getZ(), 1e-9);
		plugin.BoostCooldowns.put("Steve", 0L);
		// A moving player is expected to keep the direction of (2, 0, 0.5) with x and z eight
		// times larger, 16 and 4.
		player.velocity = new Vector(2, 0, 0.5);
		server.click(player, Action.LEFT_CLICK_AIR);
		assertEquals(16, player.velocity.getX(), 0);
		assertEquals(4, player.velocity.getZ(), 0);
	}

	@Test
	public void blockDisplacerThrowsTheCubeAroundTheTarget() {
		hold(Material.WOOD_HOE, plugin.BlockPushCooldowns);
		server.click(player, Action.LEFT_CLICK_AIR);
		assertEquals(ChatColor.DARK_PURPLE + "Too far away!", said());
		look(90);
		server.click(player, Action.LEFT_CLICK_AIR);
		// The earlier out-of-range click is expected to have started the 5-second cooldown
		// already.
		assertEquals(ChatColor.BLUE + "You can't use this tool for another 5 seconds!", said());
		plugin.BlockPushCooldowns.put("Steve", 0L);
		server.click(player, Action.LEFT_CLICK_BLOCK);
		assertEquals("[explosion of power 0.0 at (0.0, 63.0, 0.0)]", server.world.effects.toString());
		// 125 = 5 × 5 × 5, a cube reaching two blocks each way from the target (0, 63, 0).
		assertEquals(125, fallingBlocks());
		// (-2, 61, 2) is a corner of that cube: 0 - 2, 63 - 2, 0 + 2.
		assertEquals(Material.AIR, server.world.getBlockAt(-2, 61, 2).getType());
	}

	@Test
	public void lethalFallsScatterBlocksAndTheBoostWandSoftensThem() {
		server.fall(player, 5);
		// Without the boost wand a 5-point fall is taken in full, 20 - 5 = 15, and sets off no
		// effects.
		assertEquals(15, player.getHealth(), 0);
		assertTrue(server.world.effects.isEmpty());
		player.getInventory().addItem(new ItemStack(Material.GOLD_HOE, 1));
		server.fall(player, 23);
		assertEquals("sound ANVIL_LAND at (0.5, 64.0, 0.5)", server.world.effects.get(0));
		// 27 = 3 × 3 × 3 falling blocks, with (0, 62, 0) below the ground expected to be cleared.
		assertEquals(27, fallingBlocks());
		assertEquals(Material.AIR, server.world.getBlockAt(0, 62, 0).getType());
		// With the wand in slot 0, the 23-point fall is expected to take Steve from 15 health only
		// down to 11.
		assertEquals(11, player.getHealth(), 0);
		player.setHealth(3);
		server.fall(player, 23);
		// From 3 health the same fall is still expected to kill, with a warning.
		assertEquals(ChatColor.DARK_PURPLE + "Even with that piece of magic, you shouldn't do suicide drops", said());
		assertEquals(0, player.getHealth(), 0);
	}

	@Test
	public void deathExplodesWithFireAtThePlayer() {
		server.fall(player, 20);
		// A 20-point fall takes full health to 0, so Player.setHealth calls PlayerDeathEvent; the
		// last effect is expected to be a fire explosion of power 4 at Steve's feet.
		assertEquals("explosion of power 4.0 with fire at (0.5, 64.0, 0.5)", server.world.effects.get(server.world.effects.size() - 1));
	}

	@Test
	public void removeInventoryItemsTakesAcrossStacks() {
		player.getInventory().addItem(new ItemStack(Material.NETHER_STAR, 3), new ItemStack(Material.NETHER_STAR, 4));
		MagicFights.removeInventoryItems(player.getInventory(), Material.NETHER_STAR, 5);
		assertNull(player.getInventory().getContents()[0]);
		// Taking 5 from stacks of 3 and 4 empties slot 0 and leaves 4 - 2 = 2 in slot 1.
		assertEquals(2, player.getInventory().getContents()[1].getAmount());
	}
}
