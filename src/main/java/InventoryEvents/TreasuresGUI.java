package InventoryEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import me.branotor.StoneTreasures.GUICreator;
import me.branotor.StoneTreasures.MainTreasures;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

//treasure types gui event handler
public class TreasuresGUI implements Listener {

	//instansiate plugin, GUICreator class, prefix, chatPlayers array list and guiPrefix string
	Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
	GUICreator gui = new GUICreator();
	String prefix = "&7[&8ST&7] &r";
	/**
	 * Synchronized because the async chat thread reads it. Names are added only while it is empty,
	 * so at most one player names a new type at a time.
	 */
	List<String> chatPlayers = Collections.synchronizedList(new ArrayList<String>());
	String guiPrefix = ChatColor.RED + "" + ChatColor.BOLD + "GUI > ";
	
	//inventory click event handler
	@EventHandler
	public void inventoryClick(InventoryClickEvent e) {
		
		//get inventory, player, clicked item and inventory name
		Inventory open = e.getInventory();
		Player player = (Player) e.getWhoClicked();
		ItemStack clickedItem = e.getCurrentItem();
		// This must equal the title GUICreator gives the types GUI, color codes included.
		String invName = ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Treasure Types";
		
		//if the inventory name does not equals Treasure Types, return
		if (!open.getName().equals(invName)) {
			return;
		}
		
		//check if clicked item and item meta are null, if so return
		if (clickedItem != null && clickedItem.hasItemMeta() && clickedItem.getItemMeta().getDisplayName() != null) {
		} else {
			// Empty or unnamed slots are not cancelled here.
			return;
		}
		
		//cancel the event for every named item clicked
		e.setCancelled(true);
		
		//if the clicked item is paper then when the user types their response in chat text color codes ('&') will
		//be supported. put the player in an arraylist for the chat event if chat event is empty, if not message
		//the player saying someone else is already creating a new treasure.
		if (clickedItem.getType().equals(Material.PAPER)
				&& clickedItem.getItemMeta().getDisplayName().equals("§eNew Treasure Type")) {
			// An empty list is the only state in which a new creation may start.
			if (chatPlayers.isEmpty()) {
				message(player,"&7Specify the name for the new treasure type or type &ccancel&7 to cancel!"
					+ " Supports '&' color codes!");
				chatPlayers.add(player.getName());
				// Closing the inventory lets the player type the name in chat.
				player.closeInventory();
				return;
			} else {
				message(player,"&cOops! Someone else is already creating a new treasure!"
					+ " Please wait until they are done to start");
				return;
			}
		
		//if the clicked item is a door, open the general inventory
		} else if (clickedItem.getType().equals(Material.WOOD_DOOR)) {
			gui.generalInventory(player);
			return;
		
		//if the clicked item is a enchanted book and the clicked display name is Attribute Mode§c§l WIP (color
		//codes included) then say it is a work in progress.
		} else if (clickedItem.getType().equals(Material.ENCHANTED_BOOK) && clickedItem
				.getItemMeta().getDisplayName().equals("§5Attribute Mode§c§l WIP")) {
			player.sendMessage(guiPrefix +  ChatColor.DARK_RED + " This is a work in progress! Once its finished you"
					+  " will be able to edit the name, lore and more here!");
			return;
		}
		
		/*
	     * Find the treasure type selected (if its not new type or go back)
	     */
		//get the set from the config
		Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);
		
		//for each treasure type check if the clickeditem display name is equal to the chat colored name
		for (String d : treasures) {
			String path = "treasure-types." + d + ".GUI-display.";
			// Unlike the options title, this is compared without the " Options" suffix.
			String name = plugin.getConfig().getString(path + "name");
			String display = clickedItem.getItemMeta().getDisplayName();
			name = ChatColor.translateAlternateColorCodes('&', name);
			
			//if it is equal open the treasure GUI and return
			if (display.equals(name)) {
				gui.treasureOptions(player, d);
				return;
			}
		}
		return;
	}

	//chat event handler
	@EventHandler
	public void chat(AsyncPlayerChatEvent e) {
		
    	//get player
		Player player = e.getPlayer();
    	
		/*
	     * If the arraylist does not contain the player then return, if it does clear the arraylist and cancel event
	     */
		if (!chatPlayers.contains(player.getName())) {
			return;
		} else {
			// Clearing before the reply is handled stops later messages from being taken as names
			// and lets others start a creation.
			chatPlayers.clear();
			e.setCancelled(true);
		}
			
		//the name is handled on the main thread, where the config and the GUIs may be used
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run() {
				
				//get the chat message
				String name = e.getMessage();
		
		    	//if the response is egual to cancel disregard the whole thing and cancel
				if (name.equalsIgnoreCase("cancel")) {
					message(player, "&7Canceled!");
					gui.treasuresGui(player);
					return;
				} else {
			
					/*
				     * Send message response about creating treasure and do the thing of creating said treasure!
				     */
					//keep the colored display name and make the config key from it without colors in lower case
					String displayName = name;
					name = ChatColor.translateAlternateColorCodes('&', name);
					name = ChatColor.stripColor(name);
					// The key drops colors and case, e.g. "&6Gold Chest" gives the key "gold
					// chest".
					name = name.toLowerCase();
					
					//a name that is empty, has a dot or is already a treasure type can not be a new config key
					if (name.isEmpty() || name.contains(".")
							|| plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false).contains(name)) {
						message(player, "&cThat name can not be used for a new treasure type!");
						gui.treasuresGui(player);
						return;
					}
			
					/*
				     * Do config settings/ GUI options
				     */
					//create allowed block list but only with stone
					List<String> allowedb = new ArrayList<String>();
					// New types drop only from stone until edited.
					allowedb.add("STONE");
			
					//set default stuffs and setup gui display stuffs
					plugin.getConfig().set("treasure-types." + name + ".percent-chance", 0);
			
					plugin.getConfig().set("treasure-types." + name + ".allowed-blocks", allowedb);
			
					plugin.getConfig().set("treasure-types." + name + ".GUI-display.item", "STONE");
			
					// This is the name both click handlers translate and compare against inventory
					// titles and item names.
					plugin.getConfig().set("treasure-types." + name + ".GUI-display.name", displayName);
			
					//message options
					plugin.getConfig().set("treasure-types." + name + ".message.enabled", true);
			
					plugin.getConfig().set("treasure-types." + name + ".message.standard-message",
							"&6You got a " + displayName + " &b%item% &6while mining!");
					plugin.getConfig().set("treasure-types." + name + ".message.drop-message",
							"&cA " + displayName + " &4%item% &chas dropped next to you because your"
									+ " inventory is full!");
			
					//broadcast options
					plugin.getConfig().set("treasure-types." + name + ".broadcast.enabled", false);
			
					plugin.getConfig().set("treasure-types." + name + ".broadcast.message",
							"&6%player% has found a " + displayName + " &9%item% &6while mining!");
			
					//playsound options
					plugin.getConfig().set("treasure-types." + name + ".playsound.enabled", true);
			
					plugin.getConfig().set("treasure-types." + name + ".playsound.sound", "BLOCK_NOTE_PLING");
					plugin.getConfig().set("treasure-types." + name + ".playsound.volume", 10);
			
					//particle options
					plugin.getConfig().set("treasure-types." + name + ".particle.enabled", true);
			
					plugin.getConfig().set("treasure-types." + name + ".particle.location", "block");
					plugin.getConfig().set("treasure-types." + name + ".particle.particle", "BARRIER");
					plugin.getConfig().set("treasure-types." + name + ".particle.amount", 10);
					plugin.getConfig().set("treasure-types." + name + ".particle.dx", 0);
					plugin.getConfig().set("treasure-types." + name + ".particle.dy", 0);
					plugin.getConfig().set("treasure-types." + name + ".particle.dz", 0);
			
					//example treasure
					plugin.getConfig().set("treasure-types." + name + ".treasures." + 1 +".type", "command");
					plugin.getConfig().set("treasure-types." + name + ".treasures." + 1 +".command", "give %player% diamond");
			
					//save config
					plugin.saveConfig();

					//send message indicating treasure creation
					message(player, "&7Created treasure type " + name);
			
					//open treasureGUI
					gui.treasuresGui(player);
				}
			}
		}, 0L);
	}

	//quit event handler: a player who leaves while naming a new treasure type lets others create one
	@EventHandler
	public void quit(PlayerQuitEvent e) {
		// Removing a name that is absent changes nothing.
		chatPlayers.remove(e.getPlayer().getName());
	}

	//send message with prefix
	public void message(Player p, String m) {
		// Messages here use the GUI prefix rather than the "[ST]" prefix of the options listener.
		m = guiPrefix + m;
		m = color(m);
		p.sendMessage(m);
	}

	//color string
	public String color(String s) {
		s = ChatColor.translateAlternateColorCodes('&', s);
		return s;
	}
	
}
