/*
 * Turns held items into spell tools: on a click, the handler picks a spell by the held item's
 * material, checks that tool's per-player cooldown and then strikes, spawns or moves things in the
 * world. Each cooldown map holds the time of a player's last use in milliseconds, keyed by player
 * name. Joining sets all six maps to the join time, a spell use stamps its own map, and a task run
 * every second reads the maps and rewrites each tool's stack size as a countdown. Onboard are also
 * a death explosion, a fall-death block burst with a reduced-damage case, and one command.
 */
package me.Evmeza.magicfights;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

public class MagicFights extends JavaPlugin implements Listener {
	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Set to this instance in onEnable, so it is null before the plugin is enabled.
	 */
	public static MagicFights plugin;

	/**
	 * Maximum distance in blocks between the player and the targeted block for lightning, webs and
	 * block pushing; onEnable overwrites these defaults from the config.
	 */
	private int LightningLimit = 20;
	private int WebLimit = 10;
	private int BlockPushLimit = 10;
	
	/**
	 * Cooldowns are in whole seconds, and onEnable replaces each default with its config value.
	 */
	public int LightningCooldownTime = 10;
	/**
	 * Player name mapped to the millisecond timestamp of the last use or of joining; the click
	 * handler and onPlayerJoin write it, and cooldownStack reads it and prunes it.
	 */
	public HashMap<String, Long> LightningCooldowns;
	
	public int FireballCooldownTime = 3;
	public HashMap<String, Long> FireballCooldowns;
	
	public int WebCooldownTime = 3;
	public HashMap<String, Long> WebCooldowns;
	
	public int MobCooldownTime = 15;
	public HashMap<String, Long> MobCooldowns;
	
	public int BoostCooldownTime = 5;
	public HashMap<String, Long> BoostCooldowns;
	
	public int BlockPushCooldownTime = 5;
	public HashMap<String, Long> BlockPushCooldowns;

	/**
	 * The maps are created here so they exist before onEnable registers the listener and any event
	 * can reach it.
	 */
	public MagicFights() {
		LightningCooldowns = new HashMap<String, Long>();
		FireballCooldowns = new HashMap<String, Long>();
		WebCooldowns = new HashMap<String, Long>();
		MobCooldowns = new HashMap<String, Long>();
		BoostCooldowns = new HashMap<String, Long>();
		BlockPushCooldowns = new HashMap<String, Long>();
	}
	/**
	 * Runs once a second and turns each tool stack into a countdown: the stack size equals the
	 * whole seconds left. For example, last use at 100500 ms, cooldown 10 and now 105200 ms gives
	 * 100 + 10 - 105 = 5 items. At 0 the stack is reset to one item and the ready message is sent.
	 * Negative values leave the inventory alone. Only the named tool is replaced, so other items of
	 * that material stay.
	 */
	public void cooldownStack(Material toolMaterial, String toolName, HashMap<String, Long> Cooldowns, int cooldownTime){
		// An explicit iterator lets entries of offline players be removed during the loop without
		// a ConcurrentModificationException.
		for(Iterator<String> iterator = Cooldowns.keySet().iterator(); iterator.hasNext();){
			String playerString = iterator.next();
			Player player = Bukkit.getServer().getPlayer(playerString);
			
			
			if(player!=null){
				// Only players who carry at least one item of the tool's material get the
				// countdown; the others are skipped but kept in the map.
				if(player.getInventory().contains(toolMaterial)){
					// Both times are truncated to whole seconds before subtracting, so the count
					// can be up to one second off from the exact elapsed time.
					long secondsLeft = ((Cooldowns.get(player.getName()))/1000) + cooldownTime - (System.currentTimeMillis() / 1000);
					int amount = (int)secondsLeft;
					if(amount==0){
						removeTool(player.getInventory(), toolMaterial, toolName);
						ItemStack tools = new ItemStack(toolMaterial, 1);
						ItemMeta itemMeta = tools.getItemMeta();
						// The red display name must match the string built in removeTool exactly,
						// or the old stack is not found and a plain item is consumed instead.
						itemMeta.setDisplayName(""+ChatColor.DARK_RED+toolName);
						tools.setItemMeta(itemMeta);
						player.getInventory().addItem(tools);
						player.sendMessage(ChatColor.GREEN+toolName+" is now ready to use");
					}
					else if(amount>=1){
						removeTool(player.getInventory(), toolMaterial, toolName);
						ItemStack tools = new ItemStack(toolMaterial, amount);
						ItemMeta itemMeta = tools.getItemMeta();
						itemMeta.setDisplayName(""+ChatColor.DARK_RED+toolName);
						tools.setItemMeta(itemMeta);
						player.getInventory().addItem(tools);
					}
				}
			}
			else{
				// Offline players are dropped from the map; onPlayerJoin puts them back with a
				// fresh timestamp.
				iterator.remove();
			}
		}
	}
	/**
	 * Takes the stacks named as the tool, or one plain item to become the tool if there are none.
	 */
	public static void removeTool(PlayerInventory inv, Material type, String toolName) {
		// Built the same way as the name in cooldownStack so the equality check can find the tool
		// stacks.
		String name = ""+ChatColor.DARK_RED+toolName;
		boolean found = false;
		for (ItemStack is : inv.getContents()) {
			if (is != null && is.getType() == type && name.equals(is.getItemMeta().getDisplayName())) {
				inv.remove(is);
				found = true;
			}
		}
		// When no named stack exists, one plain item of the material is taken, so the first
		// countdown turns a plain item into the named tool.
		if (!found)
			removeInventoryItems(inv, type, 1);
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// One timestamp is shared by all six maps, so every tool starts a full cooldown on join;
		// for example, the sheep tool is unusable for its first 15 seconds by default.
		long now = System.currentTimeMillis();
		LightningCooldowns.put(event.getPlayer().getName(), now);
		FireballCooldowns.put(event.getPlayer().getName(), now);
		WebCooldowns.put(event.getPlayer().getName(), now);
		MobCooldowns.put(event.getPlayer().getName(), now);
		BoostCooldowns.put(event.getPlayer().getName(), now);
		BlockPushCooldowns.put(event.getPlayer().getName(), now);
	}
	/**
	 * Called by the repeating task from onEnable; each call refreshes the countdown stacks of all
	 * six cooldown tools.
	 */
	public void everySecond(){
		cooldownStack(Material.STICK, "Lightning Staff", LightningCooldowns, LightningCooldownTime);
		cooldownStack(Material.BLAZE_ROD, "Fireball Staff", FireballCooldowns, FireballCooldownTime);
		cooldownStack(Material.ARROW, "Web Wand", WebCooldowns, WebCooldownTime);
		cooldownStack(Material.BONE, "Nyan Cat Staff", MobCooldowns, MobCooldownTime);
		cooldownStack(Material.GOLD_HOE, "Boost Wand", BoostCooldowns, BoostCooldownTime);
		cooldownStack(Material.WOOD_HOE, "Block Displacer", BlockPushCooldowns, BlockPushCooldownTime);
	}
	@Override
	public void onEnable() {
		plugin = this;
		
		// The values are read before copyDefaults and saveConfig, so they come from the loaded
		// file together with any defaults the plugin supplies.
		LightningCooldownTime = getConfig().getInt("cooldowns.lightning");
		FireballCooldownTime = getConfig().getInt("cooldowns.fireball");
		WebCooldownTime = getConfig().getInt("cooldowns.web");
		MobCooldownTime = getConfig().getInt("cooldowns.mob");
		BoostCooldownTime = getConfig().getInt("cooldowns.boost");
		BlockPushCooldownTime = getConfig().getInt("cooldowns.blockpush");
		
		LightningLimit = getConfig().getInt("limits.lightning");
		WebLimit = getConfig().getInt("limits.web");
		BlockPushLimit = getConfig().getInt("limits.blockpush");
		
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		// A delay of 0 and a period of 20 ticks run everySecond once a second at the normal 20
		// ticks per second, on the main server thread.
		scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				everySecond();
			}
		}, 0L, 1L * 20L);
		// Registering this class as a listener is what lets its @EventHandler methods receive
		// events.
		Bukkit.getPluginManager().registerEvents(this, this);
		
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " v" + pdfFile.getVersion()
				+ " has been enabled!");
	}

	@Override
	public void onDisable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " has been disabled!");
	}
	/**
	 * The amount is carried across stacks. For example, removing 3 from stacks of 2 and 5 removes
	 * the first stack, leaves 1 to remove, and shrinks the second stack to 4.
	 */
	public static void removeInventoryItems(PlayerInventory inv, Material type, int amount) {
	    for (ItemStack is : inv.getContents()) {
	        if (is != null && is.getType() == type) {
	            int newamount = is.getAmount() - amount;
	            if (newamount > 0) {
	                is.setAmount(newamount);
	                break;
	            } else {
	                inv.remove(is);
	                amount = -newamount;
	                if (amount == 0)
	                    break;
	            }
	        }
	    }
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		// The label is the alias the sender typed, compared without regard to case.
		if (commandLabel.equalsIgnoreCase("firetime")) {
			if (sender instanceof Player) {
				Player player = (Player) sender;

				player.sendMessage("fire for you :3");
				// 100 ticks is five seconds of burning.
				player.setFireTicks(100);
				return true;
			} else {
				this.logger.info("You must be a player to use this command");
				// Returning false makes Bukkit show the command's usage text to the sender.
				return false;
			}
		} else {
			return false;
		}
	}
	/**
	 * The cube is centred on block. It holds (2r+1)^3 blocks: 27 for radius 1 and 125 for
	 * radius 2.
	 */
	public void spreadBlocks(Block block, World world, Player player, int radius){
			int x = block.getX();
			int y = block.getY();
			int z = block.getZ();
			int minX, minY, minZ, maxX, maxY, maxZ;
			minX = x - radius;
			minY = y - radius;
			minZ = z - radius;
			
			maxX = x + radius;
			maxY = y + radius;
			maxZ = z + radius;
			
	        
			for(int counterX = minX; counterX <= maxX; counterX++ ){
				for(int counterY = minY; counterY <= maxY; counterY++ ){
					for(int counterZ = minZ; counterZ <= maxZ; counterZ++ ){
						// Blocks are read from the player's world while falling blocks spawn in
						// world; both callers pass the player's world for each.
						Block b2 = player.getWorld().getBlockAt(counterX, counterY, counterZ);
						
						Location b2loc = b2.getLocation();
						Material b2type = b2.getType();
						// The block is cleared before the falling block spawns, so it moves away
						// rather than leaving a copy in place.
						b2.setType(Material.AIR);
			
						FallingBlock fb = world.spawnFallingBlock(b2loc, b2type, (byte) 0);

						// The horizontal speeds fall in [-1, 1) and the upward speed in [0, 1.2),
						// so blocks scatter outward and up but never down.
						float x2 = (float) ((Math.random()-0.5)*2);
						float y2 = (float)(Math.random()*1.2);
						float z2 = (float) ((Math.random()-0.5)*2);
				        
				        fb.setVelocity(new Vector(x2,y2,z2));
					}
				}
			}
		
	}
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e){
		if(e.getEntity() instanceof Player){
			Player player = e.getEntity();
			// A power-4 explosion that sets fire, at the place of death.
			player.getWorld().createExplosion(player.getLocation(), 4f, true);
		}
	}
	@EventHandler
	public void onPlayerDamage(EntityDamageEvent e){
		if(e.getEntity() instanceof Player){
			if(e.getCause()==EntityDamageEvent.DamageCause.FALL){
				Player player = (Player) e.getEntity();
				// Only a fall that would take health to zero or below triggers the burst.
				if((player.getHealth()-e.getDamage())<=0){
					player.getWorld().playSound(player.getLocation(), Sound.ANVIL_LAND, 1.0f, 0f);
					// The block under the player's feet is the centre, so radius 1 sends up 27
					// blocks.
					spreadBlocks(player.getWorld().getBlockAt(player.getLocation().getBlockX(), player.getLocation().getBlockY()-1, player.getLocation().getBlockZ()), player.getWorld(), player, 1);
					// Holding the gold hoe cancels the event and applies a fifth of the damage
					// directly; the message warns when even that fifth is lethal.
					if(player.getItemInHand().getType()==Material.GOLD_HOE){
						int reduce = 5;
						
						if((player.getHealth()-e.getDamage()/reduce)<=0){
							player.sendMessage(""+ChatColor.DARK_PURPLE+"Even with that piece of magic, you shouldn't do suicide drops");
						}
						// The cast binds before the division, so it is integer division: 23.5
						// damage becomes 23 / 5 = 4.
						player.damage((int)e.getDamage()/reduce);
						e.setCancelled(true);
					}

				}
			}
		}
	}
	@EventHandler
		public void onPlayerClick(PlayerInteractEvent e){
			Player player = e.getPlayer();
			if (player.getItemInHand().getType()==Material.BLAZE_ROD) {
				if( e.getAction().equals(Action.LEFT_CLICK_BLOCK)|| e.getAction().equals(Action.LEFT_CLICK_AIR) ){
					// A player missing from the map may use the tool at once. For example, a last
					// use at 100900 ms, a cooldown of 3 and a time of 102100 ms give 100 + 3 - 102
					// = 1, so the use is refused.
					if (FireballCooldowns.containsKey(player.getName())) {
					    long secondsLeft = ((FireballCooldowns.get(player.getName())) / 1000) + FireballCooldownTime- (System.currentTimeMillis() / 1000);
					    if (secondsLeft > 0) {
					        // Still cooling down
					        player.sendMessage(ChatColor.BLUE + "You can't use this tool for another " + secondsLeft + " seconds!");
					        return;
					    }
					}
					// The fireball stamps its cooldown before spawning; lightning and webs stamp
					// theirs only after the range check passes, so a use that is too far away
					// costs no cooldown.
					FireballCooldowns.put(player.getName(), System.currentTimeMillis());
					// The fireball spawns two blocks ahead of the eyes along the look direction
					// and keeps the player's yaw and pitch.
					Location loc = player.getEyeLocation().toVector().add(player.getLocation().getDirection().multiply(2)).toLocation(player.getWorld(), player.getLocation().getYaw(), player.getLocation().getPitch());
				    player.getWorld().spawnEntity(loc, EntityType.FIREBALL);
				}
				
			}else if(player.getItemInHand().getType()==Material.STICK){
				if( e.getAction().equals(Action.LEFT_CLICK_BLOCK)|| e.getAction().equals(Action.LEFT_CLICK_AIR) ){
					if (LightningCooldowns.containsKey(player.getName())) {
					    long secondsLeft = ((LightningCooldowns.get(player.getName())) / 1000) + LightningCooldownTime - (System.currentTimeMillis() / 1000);
					    if (secondsLeft > 0) {
					        // Still cooling down
					        player.sendMessage(ChatColor.BLUE + "You can't use this tool for another " + secondsLeft + " seconds!");
					        return;
					    }
					}
					// The target is searched up to 200 blocks away, but it is used only within
					// LightningLimit, measured from the block's corner to the player's feet.
					Location loc = player.getTargetBlock(null, 200).getLocation();
					if(loc.distance(player.getLocation())<=LightningLimit){
						player.getWorld().strikeLightning(loc);
						player.getWorld().createExplosion(loc, 3f, true);
						LightningCooldowns.put(player.getName(), System.currentTimeMillis());
					}
					else{
						player.sendMessage(""+ChatColor.DARK_PURPLE+"Too far away!");
					}
				}
				
			}else if(player.getItemInHand().getType()==Material.ARROW){
				if( e.getAction().equals(Action.RIGHT_CLICK_BLOCK)|| e.getAction().equals(Action.RIGHT_CLICK_AIR) ){
					if (WebCooldowns.containsKey(player.getName())) {
					    long secondsLeft = ((WebCooldowns.get(player.getName())) / 1000) + WebCooldownTime - (System.currentTimeMillis() / 1000);
					    if (secondsLeft > 0) {
					        // Still cooling down
					        player.sendMessage(ChatColor.BLUE + "You can't use this tool for another " + secondsLeft + " seconds!");
					        return;
					    }
					}
					Location loc = player.getTargetBlock(null, 200).getLocation();
					if(loc.distance(player.getLocation())<=WebLimit){
						// Two webs are placed on the two blocks above the targeted block,
						// replacing whatever is there.
						Block b1 = player.getWorld().getBlockAt(loc.getBlockX(), loc.getBlockY()+1, loc.getBlockZ());
						b1.setType(Material.WEB);
						
						Block b2 = player.getWorld().getBlockAt(loc.getBlockX(), loc.getBlockY()+2, loc.getBlockZ());
						b2.setType(Material.WEB);
						WebCooldowns.put(player.getName(), System.currentTimeMillis());
					}
					else{
						player.sendMessage(""+ChatColor.DARK_PURPLE+"Too far away!");
					}
				}
				
				
			}else if(player.getItemInHand().getType()==Material.BONE){
				if( e.getAction().equals(Action.LEFT_CLICK_BLOCK)|| e.getAction().equals(Action.LEFT_CLICK_AIR) ){
					
					if (MobCooldowns.containsKey(player.getName())) {
					    long secondsLeft = ((MobCooldowns.get(player.getName())) / 1000) + MobCooldownTime - (System.currentTimeMillis() / 1000);
					    if (secondsLeft > 0) {
					        // Still cooling down
					        player.sendMessage(ChatColor.BLUE + "You can't use this tool for another " + secondsLeft + " seconds!");
					        return;
					    }
					}
					MobCooldowns.put(player.getName(), System.currentTimeMillis());
					
					Entity sheep = player.getWorld().spawnCreature(player.getLocation(), CreatureType.SHEEP);
					sheep.setPassenger(player);
					sheep.setCustomName("jeb_");
					sheep.setCustomNameVisible(false);
					double pitch;
					double yaw;
					// Both angles are shifted by 90 degrees and converted to radians, then the y
					// and z slots are swapped in the Vector so cos(pitch) becomes vertical. For
					// example, at pitch 0 and yaw 0 the vector is (0, 0, 1), which is straight
					// ahead, and at pitch -90 it is (0, 1, 0), which is straight up. The vector
					// has length 1 before scaling.
					pitch = ((player.getLocation().getPitch() + 90) * Math.PI) / 180;
					yaw = ((player.getLocation().getYaw() + 90) * Math.PI) / 180;
				     
					double x = Math.sin(pitch) * Math.cos(yaw);
					double y = Math.sin(pitch) * Math.sin(yaw);
					double z = Math.cos(pitch);
					  
					Vector vector = new Vector(x, z, y);
					sheep.setVelocity(vector.multiply(4));
				}
				
				
			}
			else if(player.getItemInHand().getType()==Material.NETHER_STAR){
				if( e.getAction().equals(Action.RIGHT_CLICK_BLOCK)|| e.getAction().equals(Action.RIGHT_CLICK_AIR) ){
					// A heal sets health to 20, the default maximum, and costs one nether star; at
					// full health nothing is used up.
					if(player.getHealth()<20){
						player.sendMessage(ChatColor.DARK_GREEN+"You have been healed");
						player.setHealth(20.0);
						removeInventoryItems(player.getInventory(), Material.NETHER_STAR, 1);
					}
					else{
						player.sendMessage(ChatColor.RED+"You are already at full health!");
					}
				}
				
			}else if(player.getItemInHand().getType()==Material.GOLD_HOE){
				if( e.getAction().equals(Action.LEFT_CLICK_BLOCK)|| e.getAction().equals(Action.LEFT_CLICK_AIR) ){
					if (BoostCooldowns.containsKey(player.getName())) {
					    long secondsLeft = ((BoostCooldowns.get(player.getName())) / 1000) + BoostCooldownTime - (System.currentTimeMillis() / 1000);
					    if (secondsLeft > 0) {
					        // Still cooling down
					        player.sendMessage(ChatColor.BLUE + "You can't use this tool for another " + secondsLeft + " seconds!");
					        return;
					    }
					}
					BoostCooldowns.put(player.getName(), System.currentTimeMillis());
					double pitch;
					double yaw;
					pitch = ((player.getLocation().getPitch() + 90) * Math.PI) / 180;
					yaw = ((player.getLocation().getYaw() + 90) * Math.PI) / 180;
				     
					double x = Math.sin(pitch) * Math.cos(yaw);
					double y = Math.sin(pitch) * Math.sin(yaw);
					double z = Math.cos(pitch);
					  
					// The same look vector as the sheep launch.
					Vector vector = new Vector(x, z, y);
					double limit = 1.0;
					// If every velocity component lies in (-1, 1), the player is launched at speed
					// 5 along the look direction. Otherwise the current velocity is multiplied by
					// 8; for example, a fall at y = -1.5 becomes -12.
					if(player.getVelocity().getX()<limit && player.getVelocity().getX()>(-1*limit) && player.getVelocity().getY()<limit && player.getVelocity().getY()>(-1*limit) && player.getVelocity().getZ()<limit && player.getVelocity().getZ()>(-1*limit))
					{
						player.setVelocity(vector.multiply(5));
					}
					else{
						player.setVelocity(player.getVelocity().multiply(8));
					}
				}
				
			}else if(player.getItemInHand().getType()==Material.WOOD_HOE){
				if( e.getAction().equals(Action.LEFT_CLICK_BLOCK)|| e.getAction().equals(Action.LEFT_CLICK_AIR) ){
					if (BlockPushCooldowns.containsKey(player.getName())) {
					    long secondsLeft = ((BlockPushCooldowns.get(player.getName())) / 1000) + BlockPushCooldownTime - (System.currentTimeMillis() / 1000);
					    if (secondsLeft > 0) {
					        // Still cooling down
					        player.sendMessage(ChatColor.BLUE + "You can't use this tool for another " + secondsLeft + " seconds!");
					        return;
					    }
					}
					// The cooldown is stamped before the range check, so a target that is too far
					// away still costs the cooldown.
					BlockPushCooldowns.put(player.getName(), System.currentTimeMillis());
					Block block = player.getTargetBlock(null, 200);
					Location loc = block.getLocation();
					if(loc.distance(player.getLocation())<=BlockPushLimit){
						// A power-0 explosion gives the effect and sound, and spreadBlocks then
						// throws the 125 blocks of the radius-2 cube around the target.
						player.getWorld().createExplosion(loc, 0f);
						spreadBlocks(block, player.getWorld(), player, 2);
					}
					else{
						player.sendMessage(""+ChatColor.DARK_PURPLE+"Too far away!");
					}
				}

			}
		}	
}
