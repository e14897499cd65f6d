package com.mivorio.dev678369.app868150;

import com.bumptech.glide.GlideBuilder;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
   /**
    * Prefers ARGB_8888 decoding at 4 bytes per pixel, e.g. about 8.3 MB for a 1080x1920 image.
    */
   public final void a(GlideBuilder builder) {
       builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }

}
