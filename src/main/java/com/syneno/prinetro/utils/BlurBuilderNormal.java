package com.syneno.prinetro.utils;

/**
 * The collage view keeps one for its blurred background; the blurring itself is done by
 * NativeStackBlur, so it has no members of its own.
 */
public class BlurBuilderNormal {
}
