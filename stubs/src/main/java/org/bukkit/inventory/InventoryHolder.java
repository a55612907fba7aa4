// Stand-in (stubs/): Paper sunucu API'sindeki envanter sahibi.
package org.bukkit.inventory;

/**
 * Declares no getInventory(), unlike Bukkit's interface.
 */
public interface InventoryHolder {
}
