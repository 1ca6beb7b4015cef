/*
 * Keeps the config list "options.allowed-worlds" in sync with the "Allowed Worlds" screen by
 * reacting to clicks on its control items. The chain block appends a slot's world name and the
 * player's current world to the stored list. The chest replaces the stored list with the world
 * names shown in the first 27 slots. Both save the config and reopen the screen through
 * GUICreator, and the door returns to the options screen.
 */
package InventoryEvents;

import java.util.ArrayList;
import java.util.List;

import me.branotor.StoneTreasures.GUICreator;
import me.branotor.StoneTreasures.MainTreasures;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class AllowedWorldsGUI implements Listener{
	Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
	GUICreator gui = new GUICreator();
	String guiPrefix = "" + ChatColor.RED + ChatColor.BOLD + "Gui > ";
	
	@EventHandler
	public void inventoryClick(InventoryClickEvent e) {
		
		Inventory open = e.getInventory();
		Player player = (Player) e.getWhoClicked();
		ItemStack clickedItem = e.getCurrentItem();
		String invName = "" + ChatColor.BLUE + ChatColor.BOLD + "Allowed Worlds";
		
		// Every inventory click in the server reaches this listener, so the exact coloured title
		// is what ties the handler to this one screen.
		if(!open.getName().equals(invName))
			return;
		
		// Clicks on empty slots or unnamed items are left uncancelled, so those items can still be
		// moved freely.
		if(clickedItem == null || !clickedItem.hasItemMeta() || clickedItem.getItemMeta().getDisplayName() == null)
			return;
		
		// Filler items named with a single space are locked in place.
		if(clickedItem.getItemMeta().getDisplayName().equals(" ")) {
			e.setCancelled(true);
			return;
		}
		
		if(clickedItem.getType().equals(Material.WOOD_DOOR)) {
			e.setCancelled(true);
			gui.optionsInventory(player);
			return;
		}
		
		// getStringList hands back the stored list, so new names are appended to what is already
		// saved rather than replacing it.
		if(clickedItem.getType().equals(Material.COMMAND_CHAIN)) {
			e.setCancelled(true);
			List<String> allowed = plugin.getConfig().getStringList("options.allowed-worlds");
			
			// only the first non-empty slot is handled, together with the player's current world
			for(int x = 0; x < 27; x++) {
				ItemStack item = open.getItem(x);
				
				if(item == null)
					continue;
				
				Material itemMat = item.getType();
				
				if(itemMat != Material.AIR) {
					String worldName = item.getItemMeta().getDisplayName();
					
					if(!allowed.contains(worldName))
						allowed.add(worldName);
					
					String CurrentWorldName = player.getWorld().getName();
					
					if(allowed.contains(CurrentWorldName)) {
						player.sendMessage(guiPrefix + "" + ChatColor.RED + "This world is already added!");
					}
					else {
						allowed.add(CurrentWorldName);
						player.sendMessage(guiPrefix + "" + ChatColor.GREEN + "Added world " + ChatColor.YELLOW + CurrentWorldName + ChatColor.GREEN + " to the list of allowed worlds!");
					}
					break;
				}
			}	
			
			// Writing the list back under the same key and saving persists the change before the
			// screen is rebuilt for the player.
			plugin.getConfig().set("options.allowed-worlds", allowed);
			plugin.saveConfig();
			gui.allowedWorldsGui(player);
			
			return;
		}
		
		// Rebuilds the list from scratch, so any world removed from the grid is dropped from the
		// config. For example, slots 3 and 7 named "world" and slot 10 named "nether" save [world,
		// nether]. An empty grid saves an empty list.
		if(clickedItem.getType().equals(Material.CHEST)) {
			e.setCancelled(true);
			List<String> allowed = new ArrayList<String>();
			
			for(int x = 0; x < 27; x++) {
				ItemStack item = open.getItem(x);
				
				if(item == null)
					continue;
				
				Material itemMat = item.getType();
				
				if(itemMat != Material.AIR) {
					String worldName = item.getItemMeta().getDisplayName();
					
				
					if(!allowed.contains(worldName))
						allowed.add(worldName);
				}
			}	
			player.sendMessage(guiPrefix + "" + ChatColor.GREEN + "Saved current list of worlds!");
			plugin.getConfig().set("options.allowed-worlds", allowed);
			plugin.saveConfig();
			gui.allowedWorldsGui(player);	
			return;
		}
	}
}
