// Stand-in for the Marmalade engine's loader activity, a host part: the real one loads the
// engine's native library and its game view. This one only keeps itself as the running activity.
package com.ideaworks3d.marmalade;

import android.app.Activity;
import android.os.Bundle;

public class LoaderActivity extends Activity
{
	public static LoaderActivity m_Activity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_Activity = this;
	}
}
