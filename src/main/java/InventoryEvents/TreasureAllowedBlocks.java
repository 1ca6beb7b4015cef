/*
 * Handles each treasure type's "Allowed Blocks" screen. It finds which type is open by comparing
 * the inventory title with every type's configured display name. The paper and chest buttons both
 * rebuild that type's "allowed-blocks" list from the items in the first 27 slots and save it. The
 * paper keeps the screen open, while the chest then opens the options screen. The door returns to
 * that type's options.
 */
package InventoryEvents;

import java.util.ArrayList;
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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class TreasureAllowedBlocks implements Listener{

    Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
	GUICreator gui = new GUICreator();
	String guiPrefix = "" + ChatColor.RED + ChatColor.BOLD + "GUI > ";

    @EventHandler
    public void inventoryClick(InventoryClickEvent e) {

        Inventory open = e.getInventory();
        Player player = (Player) e.getWhoClicked();
        ItemStack clickedItem = e.getCurrentItem();
        
    	// A "treasure-types" section must exist in the config, since its keys are read without a
    	// null check.
    	Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);	
        String invName = open.getName();
        // placeholder meaning no treasure type matches the open inventory
        String current = "kf8d78E";
        
        // The title is built as the type's GUI-display name plus " Allowed Blocks", with '&'
        // colour codes translated. If two types yield the same title, the last one iterated wins.
        for(String d : treasures) {
        	String path = "treasure-types." + d + ".GUI-display.";
        	String name = plugin.getConfig().getString(path + "name") + " Allowed Blocks";
        	name = ChatColor.translateAlternateColorCodes('&', name);
        	if(invName.equals(name)) {
                current = d;
        	}
        }
        
        if(current.equals("kf8d78E"))
        	return;

        if(!open.getName().equals(invName) || open == null)
            return;
        
        // Unnamed items and empty slots stay uncancelled, which lets blocks be placed into and
        // removed from the grid.
        if(clickedItem == null || !clickedItem.hasItemMeta() || clickedItem.getItemMeta().getDisplayName() == null)
        	return;
        
        if(clickedItem.getItemMeta().getDisplayName().equals(" ")) {
        	e.setCancelled(true);
        	return;
        }
        
        // The door leads back to the options of the type found above, not the general options.
        if(clickedItem.getType().equals(Material.WOOD_DOOR)) {
        	e.setCancelled(true);
        	gui.treasureOptions(player, current);
        	return;
        }
        
        // Saves the grid without closing or changing the screen.
        if(clickedItem.getType().equals(Material.PAPER)) {
        	
        	e.setCancelled(true);
        	List<String> allowed = new ArrayList<String>();
        	
        	for(int x = 0; x < 27; x++) {
        		ItemStack item = open.getItem(x);
        		
        		if(item == null)
        			continue;
        		
        		Material itemMat = item.getType();
        		Short itemData = item.getDurability();
        		
        		if(itemMat != Material.AIR) {
        			// A block with data value 0 is stored as its bare material name, and any other
        			// value is stored as "MATERIAL:data". For example, STONE with 0 gives "STONE"
        			// and WOOL with 14 gives "WOOL:14". Duplicates are kept only once, in slot
        			// order.
        			if(itemData == 0) {
            			if(!allowed.contains(itemMat.toString())) {
                			allowed.add(itemMat.toString());
                		}
            		}
        			else {
            			if(!allowed.contains(itemMat.toString() + ":" + item.getDurability())) {
                			allowed.add(itemMat.toString() + ":" + item.getDurability());
                		}
            		}
        		}
        		
        	}
        	// The type's whole list is overwritten, so blocks taken out of the grid disappear from
        	// the config.
        	plugin.getConfig().set("treasure-types." + current + ".allowed-blocks", allowed);
			plugin.saveConfig();
			return;
        }
        
        // Builds and saves the list exactly as the paper does, but then leaves for the general
        // options screen.
        if(clickedItem.getType().equals(Material.CHEST)) {
        	e.setCancelled(true);
        	List<String> allowed = new ArrayList<String>();
        	
        	for(int x = 0; x < 27; x++) {
        		ItemStack item = open.getItem(x);
        		
        		if(item == null)
        			continue;
        		
        		Material itemMat = item.getType();
        		Short itemData = item.getDurability();
        		
        		if(itemMat != Material.AIR) {
        			if(itemData == 0) {
            			if(!allowed.contains(itemMat.toString())) {
                			allowed.add(itemMat.toString());
                		}
            		}
        			else {
            			if(!allowed.contains(itemMat.toString() + ":" + item.getDurability())) {
                			allowed.add(itemMat.toString() + ":" + item.getDurability());
                		}
            		}
        		}
        		
					
        	}
        	plugin.getConfig().set("treasure-types." + current + ".allowed-blocks", allowed);
			plugin.saveConfig();
			gui.optionsInventory(player);	
        	return;
        }
        
    }
    
   
}
