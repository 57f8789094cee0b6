/*
 * Subclasses FileProvider without adding members, so all file-sharing behaviour is inherited
 * unchanged.
 */
package com.dordadex.butterfly.receiver;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
