// Stand-in for the Marmalade engine's loader API, a host part: the running loader activity.
package com.ideaworks3d.marmalade;

public class LoaderAPI
{
	public static LoaderActivity getActivity()
	{
		return LoaderActivity.m_Activity;
	}
}
