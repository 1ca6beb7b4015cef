package org.bukkit.inventory;

import java.util.Map;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

// Stand-in for Bukkit's ItemStack: a type, amount, damage value and the item's meta.
public class ItemStack {
    private final Material type;
    private final int amount;
    private final short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public short getDurability() {
        return durability;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    // A copy of the meta, which changes nothing until it is set back
    public ItemMeta getItemMeta() {
        // Never null here, unlike Bukkit, which gives null for AIR.
        return meta == null ? ItemMeta.forType(type) : meta.clone();
    }

    public void setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
    }

    // Adds the enchantments at any level, whatever the item
    public void addUnsafeEnchantments(Map<Enchantment, Integer> enchantments) {
        ItemMeta changed = getItemMeta();
        for (Map.Entry<Enchantment, Integer> enchantment : enchantments.entrySet()) {
            changed.addEnchant(enchantment.getKey(), enchantment.getValue(), true);
        }
        meta = changed;
    }

    // Equal in type, amount, damage value and meta: two items made alike are equal
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemStack)) {
            return false;
        }
        ItemStack stack = (ItemStack) other;
        return type == stack.type && amount == stack.amount && durability == stack.durability
                && Objects.equals(meta, stack.meta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, meta);
    }

    // Type, damage value, amount and meta, colours stripped, as the stand-in server prints an item
    @Override
    public String toString() {
        // Bukkit's toString gives ItemStack{TYPE x AMOUNT, meta} instead.
        return ChatColor.stripColor(type + (durability != 0 ? ":" + durability : "") + " x" + amount
                + (meta != null ? meta.toString() : ""));
    }
}
