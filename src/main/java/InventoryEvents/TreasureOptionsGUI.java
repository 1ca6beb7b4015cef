package InventoryEvents;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.branotor.StoneTreasures.GUICreator;
import me.branotor.StoneTreasures.MainTreasures;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

//Treasure options gui listener
public class TreasureOptionsGUI implements Listener {
	
	Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
	
	//instansiate the GUICreator class (deals with creating all guis) and make the string "GUI >"
	GUICreator gui = new GUICreator();
	String guiPrefix = ChatColor.RED + "" + ChatColor.BOLD + "GUI > ";
	
	//make the version string and the chat players hashmap
	String versionString = plugin.getServer().getVersion();
	/**
	 * Concurrent because the async chat thread reads it while clicks on the main thread write it.
	 * A value of "remove" means a removal is waiting; any other value is the treasure key whose
	 * chance is being edited.
	 */
	ConcurrentHashMap<String, String> chatPlayers = new ConcurrentHashMap<String, String>();
	
	//inventory handler event
	@EventHandler
	public void inventoryClick(InventoryClickEvent e) {
		
		//set the appropriate variables
		Inventory open = e.getInventory();
		Player player = (Player) e.getWhoClicked();
		ItemStack clickedItem = e.getCurrentItem();
		Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);
		String invName = open.getName();
		// Marker meaning no treasure key matched the open inventory's title; no key is expected to
		// equal it.
		String current = "kf8d78E";
		
		//if the inventory name equals the treasures name in the treasure-types config, set that as the treasure being modified
		for (String d : treasures) {
			
			//get the path the treasure and make the GUI name for the treasure
			String path = "treasure-types." + d + ".GUI-display.";
			// Options titles are the colored display name plus " Options", e.g. "&6Gold" becomes
			// "§6Gold Options".
			String name = plugin.getConfig().getString(path + "name") + " Options";
			name = ChatColor.translateAlternateColorCodes('&', name);
			
			//if the inventory name equals the name of the treasure GUI that has been clicked set the
			//treasure/current type as this one
			if(invName.equals(name)) {
				// There is no break, so if two types share a display name the last one in the key
				// set wins.
				current = d; 
			}
		}
		
		//if current still equals the default marker it means that no treasure options GUI is open
		if (current.equals("kf8d78E"))
			return;
		
		//if the clicked item or its display name is missing cancel the event and return
		if (clickedItem != null && clickedItem.hasItemMeta() && clickedItem.getItemMeta().getDisplayName() != null) {
		} else {
			// Clicks on empty or unnamed slots in an options GUI are cancelled too, so nothing can
			// be put in or taken out.
			e.setCancelled(true);
			return;
		}
		
		//do different things depending on what the display name or material is. Cancel the event if one
		//of the clicked items is clicked
		String clickedName = clickedItem.getItemMeta().getDisplayName();
		Material clickedType = clickedItem.getType();
		
    	//if the server version is 1.12 then use the concrete instead of wool
		Material versionDef = Material.WOOL;
		// This must pick the same material the toggle buttons were built with, or none of the
		// three toggles will match.
		if (versionString.contains("1.12"))
			versionDef = Material.CONCRETE;
		else
			versionDef = Material.WOOL;
		
		//if the clicked name contains remove and is a barrier, create chat event
		if (clickedName.contains("Remove") && clickedType.equals(Material.BARRIER)) {
			// Only the "remove" marker is stored, not the type, so the chat reply must name the
			// type, and any existing type name is accepted.
			chatPlayers.put(player.getName(), "remove");
			player.closeInventory();
			player.sendMessage(guiPrefix + "§cAre you sure you want to remove " + current + "? Type §aremove "
					+ current + " §cor §4cancel §cin chat!");
			e.setCancelled(true);
		//if the clicked name is edit chance and a double plant, create chat event
		} else if (clickedName.equals(ChatColor.GOLD + "Edit Chance") && clickedType.equals(Material.DOUBLE_PLANT)) {
			chatPlayers.put(player.getName(), current);
			player.closeInventory();
			player.sendMessage(guiPrefix + "§7Specify the percent chance for " + current + " in chat " + 
					"or type §ccancel §7to cancel");
			e.setCancelled(true);
		//if the clicked name is broadcast and the material matches versionDef. Cancel event and config options
		} else if (clickedName.equals(ChatColor.GREEN + "Broadcast") && clickedType.equals(versionDef)) {
			e.setCancelled(true);
			// getBoolean gives false for a missing path, so a flag that is absent gets switched
			// on.
			if (plugin.getConfig().getBoolean("treasure-types." + current + ".broadcast.enabled")) {
				plugin.getConfig().set("treasure-types." + current + ".broadcast.enabled", false);
				plugin.saveConfig();
				player.sendMessage(guiPrefix + ChatColor.RED + "Broadcast disabled for " + current + " treasures!");
				// Reopening rebuilds the GUI so the button shows the new state.
				gui.treasureOptions(player, current);
				return;
			} else {
				plugin.getConfig().set("treasure-types." + current + ".broadcast.enabled", true);
				plugin.saveConfig();
				player.sendMessage(guiPrefix + ChatColor.GREEN + "Broadcast enabled for " + current + " treasures!");
				gui.treasureOptions(player, current);
				return;
			}
		//if the clicked name is particle and the material matches versionDef. Cancel event and config options
		} else if (clickedName.equals(ChatColor.GREEN + "Particle") && clickedType.equals(versionDef)) {
			e.setCancelled(true);
			if (plugin.getConfig().getBoolean("treasure-types." + current + ".particle.enabled")) {
				plugin.getConfig().set("treasure-types." + current + ".particle.enabled", false);
				plugin.saveConfig();
				player.sendMessage(guiPrefix + ChatColor.RED + "Particle disabled for " + current + " treasures!");
				gui.treasureOptions(player, current);
				return;
			} else {
				plugin.getConfig().set("treasure-types." + current + ".particle.enabled", true);
				plugin.saveConfig();
				player.sendMessage(guiPrefix + ChatColor.GREEN + "Particle enabled for " + current + " treasures!");
				gui.treasureOptions(player, current);
				return;
			}
		//if the clicked name is sound and the material matches versionDef. Cancel event and config options
		} else if (clickedName.equals(ChatColor.GREEN + "Sound") && clickedType.equals(versionDef)) {
			e.setCancelled(true);
			if (plugin.getConfig().getBoolean("treasure-types." + current + ".playsound.enabled")) {
				plugin.getConfig().set("treasure-types." + current + ".playsound.enabled", false);
				plugin.saveConfig();
				player.sendMessage(guiPrefix + ChatColor.RED + "Playsound disabled for " + current + " treasures!");
				gui.treasureOptions(player, current);
				return;
			} else {
				plugin.getConfig().set("treasure-types." + current + ".playsound.enabled", true);
				plugin.saveConfig();
				player.sendMessage(guiPrefix + ChatColor.GREEN + "Playsound enabled for " + current + " treasures!");
				gui.treasureOptions(player, current);
				return;
			}
		//if the clicked name is edit allowed blocks and the material is grass. Cancel event and open edit allowedb GUI
		} else if (clickedName.equals(ChatColor.GOLD + "Edit allowed blocks") && clickedType.equals(Material.GRASS)) {
			e.setCancelled(true);
			gui.treasureAllowedBlocksGUI(player, current);
		//if clicked name is Edit Treasures, cancel and open edit treasures gui
		} else if (clickedName.equals(ChatColor.YELLOW + "Edit Treasures")){
			e.setCancelled(true);
			gui.editTreasuresGUI(player, current);
		//if clicked name is go back, open go back
		} else if (clickedName.equals(ChatColor.DARK_RED + "Go Back")) {
			e.setCancelled(true);
			gui.treasuresGui(player);
		} else
			e.setCancelled(true);
	}
	
	//chat event
	@EventHandler
	public void chat(AsyncPlayerChatEvent e) {
		
		//get player
		Player player = e.getPlayer();
		
		//if the chatplayers hashmap doesn't contain the player return
		if (!chatPlayers.containsKey(player.getName())) {
			// Players with no pending answer chat normally.
			return;
		}
		
		//cancel chat event (so no messages get broadcasted)
		e.setCancelled(true);
		
		//the answer is handled on the main thread, where the config and the GUIs may be used
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			// The event object is captured, so its message is read after the async handler has
			// returned.
			@Override
			public void run() {
				
				//the player may have answered already in an earlier message
				if (!chatPlayers.containsKey(player.getName())) {
					// Several messages can queue tasks before the first one clears the entry, so
					// later tasks stop here.
					return;
				}
				
				//get chat message 
				String message = e.getMessage();
		
				//if they type cancel, stop the chat action. if chat value for player in hashmap is remove or null
				//open the treasure types GUI, otherwise reopen the options of that treasure
				if (message.equalsIgnoreCase("cancel")) {
					message(player, "&7Canceled!");
					if (chatPlayers.get(player.getName()).equalsIgnoreCase("remove") ||
							chatPlayers.get(player.getName()).equalsIgnoreCase("null")) {
						gui.treasuresGui(player);
						chatPlayers.remove(player.getName());
						return;
					} else {
						gui.treasureOptions(player, chatPlayers.get(player.getName()));
						chatPlayers.remove(player.getName());
						return;
					}
				}
	
				//get the set and get the type from the hashmap
				Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);
				String type = chatPlayers.get(player.getName());
		
				//if removing then remove this treasures type/all treasures associated with this type
				if (type.equalsIgnoreCase("remove")) {
					//Treasure types
					for (String s : treasures) {
						// The whole message must be exactly "remove " plus the key, case
						// sensitive.
						if(message.equals("remove " + s)) {
							// Setting a section to null deletes it together with all of its
							// children.
							plugin.getConfig().set("treasure-types." + s, null);
							plugin.saveConfig();
							message(player, "&7Removed treasure type &c" + s);
							chatPlayers.remove(player.getName());
							return;
						}
					}
					// The entry is kept so the player can try again or cancel.
					message(player, "&cThat is not a valid response! If you want to cancel type &4cancel!");
					return;
		
				//else they are editing the chance	
				} else {
			
					//Replace commas to detect the chance value (allows both decimal point and comma for intl scope)
					message = replace(message, ",", ".");
					double chance = 0;
			
					//Detect if the value is a number otherwise return
					try {
						chance = Double.valueOf(message);
					} catch (NumberFormatException ex) {
						message(player, "&cThat is not a valid chance! Please try again or type &4cancel &cto cancel");
						return;
					}
			
					//if chance is over 100 or less than 0 return
					if (chance > 100 || chance < 0) {
						message(player, "&cThe chance can not exceed 100 or go below 0! "
								+ "Please try again or type &4cancel &cto cancel");
						return;
					}
			
					//for loop that sets the chance and returns
					for (String s : treasures) {
						// The key is matched case insensitively against the stored type.
						if(s.equalsIgnoreCase(type)) {
							plugin.getConfig().set("treasure-types." + s + ".percent-chance", chance);
							plugin.saveConfig();
							message(player, "&7Set change for " + s + "&7 to &6" + chance);
							gui.treasureOptions(player, s);
							chatPlayers.remove(player.getName());
							return;
						}
					}
				}
			}
		}, 0L);
	}
	
	//method that replaces strings
	public String replace(String message, String current, String replace) {
		if (message.contains(current)) {
			// replaceAll treats the search text as a regex and the replacement as a pattern, so
			// callers must pass text with no special characters, as ",", "." do in the
			// replacement.
			message = message.replaceAll(current, replace);
		}
		return message;
	}

	//send message with prefix
	public void message(Player p, String m) {
		// This class prefixes with "[ST]" and the types GUI with guiPrefix.
		m = "&7[&8ST&7] &r" + m;
		m = color(m);
		p.sendMessage(m);
	}

	//color string
	public String color(String s) {
		s = ChatColor.translateAlternateColorCodes('&', s);
		return s;
	}

}
