/*
 * Lists ad placement kinds; CONTENT is the only one declared.
 */
package com.mivorio.dev678369.app868150;

public class AdSettings {
    public enum Placement {
        CONTENT
    }
}
