/*
 * A FileProvider with no additions; all of its behaviour comes from FileProvider.
 */
package com.example.mobiletracker;

import androidx.core.content.FileProvider;

public class Provier extends FileProvider {
}
