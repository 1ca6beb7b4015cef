/*
 * Handles the "Select Item" screen, where the player places an item in slot 4 to choose what to
 * edit. The arrow panes are locked, and the door gives the slot 4 item back before returning to
 * the treasures screen. "Continue" checks the slot and, if it holds a usable item, opens the
 * editor through GUICreator with that item.
 */
package InventoryEvents;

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

public class GeneralAttributesGUI implements Listener{
	Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
	GUICreator gui = new GUICreator();
	String guiPrefix = "" + ChatColor.RED + ChatColor.BOLD + "GUI > ";

    @EventHandler
    public void inventoryClick(InventoryClickEvent e) {
    	
        Inventory open = e.getInventory();
        Player player = (Player) e.getWhoClicked();
        ItemStack clickedItem = e.getCurrentItem();
        String invName = "" + ChatColor.DARK_PURPLE + ChatColor.BOLD + "Select Item";

        if(!open.getName().equals(invName))
            return;
        
        // Unnamed items and empty slots return uncancelled, which lets the player drop an item
        // into slot 4 or take it back out.
        if(clickedItem == null || !clickedItem.hasItemMeta() || clickedItem.getItemMeta().getDisplayName() == null)
        	return;
        
        String clickedName = clickedItem.getItemMeta().getDisplayName();
        ItemStack item = open.getItem(4);
        
        // The three arrow panes differ only by label, and each click on one is simply blocked.
        if(clickedItem.getType().equals(Material.STAINED_GLASS_PANE) && clickedName.equals("" + ChatColor.RED + ChatColor.BOLD + "<<<")) {
        	e.setCancelled(true);
        	return;
        }
        
        if(clickedItem.getType().equals(Material.STAINED_GLASS_PANE) && clickedName.equals("" + ChatColor.RED + ChatColor.BOLD + ">>>")) {
        	e.setCancelled(true);
        	return;
        }
        
        if(clickedItem.getType().equals(Material.STAINED_GLASS_PANE) && clickedName.equals("" + ChatColor.RED + ChatColor.BOLD + "^^^")) {
        	e.setCancelled(true);
        	return;
        }
        
        if(clickedItem.getType().equals(Material.WOOD_DOOR) && clickedName.equals(ChatColor.DARK_RED + "Go Back")) {
        	e.setCancelled(true);
        	// Returning the item before leaving keeps it from staying in the closed screen.
        	if(item != null) player.getInventory().addItem(item);
        	gui.treasuresGui(player);
        	return;
        }
        
        if(clickedItem.getType().equals(Material.EYE_OF_ENDER) && clickedName.equals(ChatColor.GREEN + "Continue")) {
        	e.setCancelled(true);
        	
        	// An empty slot 4 keeps the player on this screen with a warning.
        	if(open.getItem(4) == null) {
        		player.sendMessage(guiPrefix + ChatColor.RED + "You have to place an item to edit!");
        		return;
        	}
        	
        	// A paper in slot 4 stops here with no message and no new screen.
        	if(open.getItem(4).getType().equals(Material.PAPER))
        		return;
        	
        	// Named clicks that match no button are not cancelled, unlike in the other screens.
        	gui.editItemGUI(player, open.getItem(4));
        	return;
        }
        //if a player puts an item in and selects "continue" it will open the item modifiers
    }

}
