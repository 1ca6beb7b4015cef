/*
 * Handles clicks in the main StoneTreasures menu, found by its bold dark-grey title: every click
 * there is cancelled, and the three named buttons open the options inventory, open the treasures
 * list, or close the menu.
 */
package InventoryEvents;

import me.branotor.StoneTreasures.GUICreator;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GeneralGUI implements Listener{
	GUICreator gui = new GUICreator();
	
    @EventHandler
    public void inventoryClick(InventoryClickEvent e) {
    	
        Inventory open = e.getInventory();
        Player player = (Player) e.getWhoClicked();
        ItemStack clickedItem = e.getCurrentItem();
        String generalName = "" + ChatColor.DARK_GRAY + ChatColor.BOLD + "StoneTreasures";

        if(!open.getName().equals(generalName))
            return;
        
        // Cancelled before the item checks, so even empty slots and unnamed items in this menu
        // cannot be moved
        e.setCancelled(true);
        
        if(clickedItem == null || !clickedItem.hasItemMeta() || clickedItem.getItemMeta().getDisplayName() == null)
        	return;
        
        String clickedName = clickedItem.getItemMeta().getDisplayName();
        
        // Names are compared with their colour codes, so the same text in another colour does
        // nothing
        if(clickedName.equals(ChatColor.RED + "Options"))
        	gui.optionsInventory(player);
        else if(clickedName.equals(ChatColor.GOLD + "Edit treasures"))
        	gui.treasuresGui(player);
        else if(clickedName.equals(ChatColor.DARK_RED + "Close GUI"))
        	player.closeInventory();
    }
}
