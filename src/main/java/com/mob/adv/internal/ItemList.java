/*
 * Marker interface over a raw List that declares no methods of its own.
 */
package com.mob.adv.internal;

import java.util.List;

public interface ItemList extends List {
}
