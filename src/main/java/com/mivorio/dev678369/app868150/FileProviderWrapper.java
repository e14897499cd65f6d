/*
 * Subclasses the support library FileProvider unchanged, adding no behavior.
 */
package com.mivorio.dev678369.app868150;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
