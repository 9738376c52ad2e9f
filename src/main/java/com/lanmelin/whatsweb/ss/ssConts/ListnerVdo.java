/*
 * Callback receiving a copied video's path, or null when copying failed.
 */
package com.lanmelin.whatsweb.ss.ssConts;

public interface ListnerVdo {
    void onCopied(String path);
}
