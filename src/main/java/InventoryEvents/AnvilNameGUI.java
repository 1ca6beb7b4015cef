/*
 * Inspects clicks in an anvil titled "Set Name" and writes numbered trace messages, to the player
 * and to the console, as each check passes. It prints the cursor item's type for a click on raw
 * slot 2 of the anvil. While the anvil's output slot is empty, it echoes the clicked item's
 * display name back to the player.
 */
package InventoryEvents;

import me.branotor.StoneTreasures.MainTreasures;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class AnvilNameGUI implements Listener{
	Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);

public void anvil(InventoryClickEvent e){
	Player player = (Player) e.getWhoClicked();
	Inventory inv = e.getInventory();
	
	if(!inv.getType().equals(InventoryType.ANVIL))
		return;
	
	player.sendMessage("1");
	
	if(e.getInventory().getName() == null)
		return;
	
	player.sendMessage("2");
	
	String invName = ChatColor.DARK_PURPLE + "Set Name";
	if(!e.getInventory().getName().equals(invName))
		return;
	
	player.sendMessage("3");
	InventoryView view = e.getView();
	int rawSlot = e.getRawSlot();
	// A raw slot equals its converted slot only for slots in the top inventory, so clicks in the
	// player's own inventory skip this block.
	if(rawSlot == view.convertSlot(rawSlot)) {
		System.out.println("1");
		if(rawSlot == 2){
			ItemStack item = e.getCursor();
			System.out.println("2");
			
			if(item != null){
				System.out.println("3");
				System.out.println(item.getType().toString());
			}	
		}
	}
	
	// Slot 2 is the anvil's output slot. The clicked item's name is echoed only while that slot
	// holds nothing.
	if(inv.getItem(2) == null) {
		ItemStack click = e.getCurrentItem();
		
		if(click != null && click.hasItemMeta()) {
			ItemMeta clickMeta = click.getItemMeta();
			String name = clickMeta.getDisplayName();
			player.sendMessage(name);
		}
	}
}
}
