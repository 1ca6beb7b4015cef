/*
 * Handles clicks on the red "Options" screen and turns each labelled button into a config action.
 * Two buttons flip booleans under "options", save the config, and reopen the screen. The others
 * open the allowed-worlds screen, go back to the general screen, or reload the config. Every click
 * on this screen is cancelled, whichever branch it takes.
 */
package InventoryEvents;

import me.branotor.StoneTreasures.GUICreator;
import me.branotor.StoneTreasures.MainTreasures;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class OptionsGUI implements Listener{
	Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
	GUICreator gui = new GUICreator();
	String guiPrefix = "" + ChatColor.RED + ChatColor.BOLD + "GUI > ";
	
    @EventHandler
    public void inventoryClick(InventoryClickEvent e) {
    	
        Inventory open = e.getInventory();
        Player player = (Player) e.getWhoClicked();
        ItemStack clickedItem = e.getCurrentItem();
        String optionsName = ChatColor.RED + "Options";

        if(!open.getName().equals(optionsName))
            return;
        
        // Unlike the other screens, unnamed items and empty slots are cancelled too, so nothing on
        // this screen can be moved.
        if(clickedItem == null || !clickedItem.hasItemMeta() || clickedItem.getItemMeta().getDisplayName() == null) {
        	e.setCancelled(true);
        	return;
        }
        
        String clickedName = clickedItem.getItemMeta().getDisplayName();
        
        // Buttons are matched by coloured display name alone, so material does not matter here.
        if(clickedName.equals(ChatColor.GRAY + "Allowed Worlds")) {
        	gui.allowedWorldsGui(player);
        	e.setCancelled(true);
        }
        else if(clickedName.equals(ChatColor.GRAY + "Survival Only")) {
        	e.setCancelled(true);
        	// The toggle writes the opposite of the stored value. A missing key reads as false, so
        	// the first click enables the option.
        	if(plugin.getConfig().getBoolean("options.survival-only")) {
        		plugin.getConfig().set("options.survival-only", false);
        		plugin.saveConfig();
        		player.sendMessage(guiPrefix + ChatColor.RED + "Disabled Survival Only!");
        	}
        	else {
        		plugin.getConfig().set("options.survival-only", true);
        		plugin.saveConfig();
        		player.sendMessage(guiPrefix + ChatColor.GREEN + "Enabled Survival Only!");
        	}
        	// The screen is reopened after the change so the player sees it again with the saved
        	// value in place.
        	gui.optionsInventory(player);
        }
        else if(clickedName.equals(ChatColor.GRAY + "Drop items to inventory")) {
        	e.setCancelled(true);
        	if(plugin.getConfig().getBoolean("options.drop-to-inventory")) {
        		plugin.getConfig().set("options.drop-to-inventory", false);
        		plugin.saveConfig();
        		player.sendMessage(guiPrefix + ChatColor.RED + "Disabled Drop to Inventory!");
        	}
        	else {
        		plugin.getConfig().set("options.drop-to-inventory", true);
        		plugin.saveConfig();
        		player.sendMessage(guiPrefix + ChatColor.GREEN + "Enabled Drop to Inventory!");
        	}
        	gui.optionsInventory(player);
        }
        else if(clickedName.equals(ChatColor.DARK_RED + "Go back")) {
        	e.setCancelled(true);
			gui.generalInventory(player);
        }
        else if(clickedName.equals(ChatColor.GRAY + "Reload")) {
        	e.setCancelled(true);
        	// The config is read back from disk first, and saving afterwards writes those reloaded
        	// values out unchanged.
        	plugin.reloadConfig();
        	plugin.saveConfig();
        	player.sendMessage(guiPrefix + ChatColor.GREEN + "Reloaded config");
        }
        else
        	e.setCancelled(true);
    }
    
   
}
