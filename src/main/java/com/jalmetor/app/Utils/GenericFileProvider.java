/*
 * Subclasses FileProvider without adding any behavior, so the provider can be declared under its
 * own class name.
 */
package com.jalmetor.app.Utils;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
