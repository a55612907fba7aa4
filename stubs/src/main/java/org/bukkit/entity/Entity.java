// Stand-in (stubs/): Paper sunucu API'sindeki varlık türü.
package org.bukkit.entity;

public interface Entity {
}
