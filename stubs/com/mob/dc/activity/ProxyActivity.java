// Stand-in for the host shell SDK (com.mob.dc, the program that loads this plug-in):
// ProxyActivity, the host activity that plug-in pages (fragments) are shown in.
package com.mob.dc.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ProxyActivity extends AppCompatActivity {
}
