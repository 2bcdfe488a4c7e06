package com.jalravio.fashionear.activity;

/**
 * The login screen, opened again once the password has been changed.
 */
public class ReLoginActivity extends LoginActivity {
}
