/*
 * Declares an empty class with no fields or methods.
 */
package com.example.mobiletracker.pojo;

public class CicoResponse {
}
