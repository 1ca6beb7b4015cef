/*
 * Drives the "Edit Item" screen, where slot 40 holds the item being edited. The door and chest
 * buttons both hand that item back to the player and return to the treasures screen. The name tag
 * opens the name editor for the item, and the book opens the enchantment display, both through
 * GUICreator.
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

public class EditAttributesGUI implements Listener{
	Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
	GUICreator gui = new GUICreator();
	String guiPrefix = "" + ChatColor.RED + ChatColor.BOLD + "GUI > ";

    @EventHandler
    public void inventoryClick(InventoryClickEvent e) {
    	
        Inventory open = e.getInventory();
        Player player = (Player) e.getWhoClicked();
        ItemStack clickedItem = e.getCurrentItem();
        String invName = "" + ChatColor.DARK_PURPLE + ChatColor.BOLD + "Edit Item";

        if(!open.getName().equals(invName))
            return;
        
        // Unnamed items and empty slots return before any cancel. Only clicks on named items are
        // blocked.
        if(clickedItem == null || !clickedItem.hasItemMeta() || clickedItem.getItemMeta().getDisplayName() == null)
        	return;
        
        String clickedName = clickedItem.getItemMeta().getDisplayName();
        // The item under edit lives in slot 40. It may be null if the slot is empty, and it is
        // passed as-is to the name and enchantment editors.
        ItemStack item = open.getItem(40);
        
        if(clickedItem.getType().equals(Material.STAINED_GLASS_PANE) && clickedName.equals(" ")) {
        	e.setCancelled(true);
        	return;
        }
        
        if(clickedItem.getType().equals(Material.WOOD_DOOR) && clickedName.equals("" + ChatColor.RED + ChatColor.BOLD + "Go back")) {
        	e.setCancelled(true);
        	// The item is given back before the screen changes, so leaving the editor does not
        	// lose it.
        	if(item != null) player.getInventory().addItem(item);
        	gui.treasuresGui(player);
        	return;
        }
        
        if(clickedItem.getType().equals(Material.CHEST) && clickedName.equals(ChatColor.GREEN + "Save and Leave")) {
        	e.setCancelled(true);
        	if(item != null) player.getInventory().addItem(item);
        	gui.treasuresGui(player);
        	return;
        }
        
        // The button is matched by both material and its full coloured label, so a name tag with
        // any other name falls through to the final cancel.
        if(clickedItem.getType().equals(Material.NAME_TAG) && clickedName.equals(ChatColor.YELLOW + "Name" + ChatColor.RED + "> WIP")) {
        	e.setCancelled(true);
        	gui.nameEdit(player, item);
        	return;
        }
        
        if(clickedItem.getType().equals(Material.STAINED_GLASS_PANE) && clickedName.equals(" ")) {
        	e.setCancelled(true);
        	return;
        }
        
        if(clickedItem.getType().equals(Material.ENCHANTED_BOOK) && clickedName.equals(ChatColor.DARK_PURPLE + "Enchantments")) {
        	gui.displayEnchant(player, item);
        	e.setCancelled(true);
        	return;
        }
        
        // Any other named item, including those in the player's own inventory, is blocked while
        // this screen is open.
        e.setCancelled(true);
        return;
    }

}
