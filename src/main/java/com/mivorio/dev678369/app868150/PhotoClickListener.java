/*
 * A single callback taking the position of the item to open.
 */
package com.mivorio.dev678369.app868150;

public interface PhotoClickListener {
    void openContent(int position);
}
