// Stand-in for the Mapbar map SDK (com.mapbar.android.maps.MapActivity): the activity that hosts a MapView. The
// stand-in MapView keeps its own state, so the host needs nothing beyond Activity.
package com.mapbar.android.maps;

import android.app.Activity;

public class MapActivity extends Activity {
}
