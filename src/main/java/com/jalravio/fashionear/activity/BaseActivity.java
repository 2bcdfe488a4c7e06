package com.jalravio.fashionear.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the register, find-password and player screens.
 */
public class BaseActivity extends AppCompatActivity {
}
