package com.pelmebex.jhargovtv_new;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Settings screen that UpcomingEvents' menu opens.
 */
public class ActivitySecond extends AppCompatActivity {
}
