/*
 * Fragment base: the host is kept only when it is a MainActivity, the view comes from the
 * subclass's createContentView, and once the activity exists the context, root view, arguments and
 * Volley request queue are filled before initData runs. Resume and pause report page start and end
 * under the fragment's tag.
 */
package com.ralvora.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.ralvora.activity.MainActivity;
import com.ralvora.ui2.RequestHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类.
 */
public abstract class BaseFragment extends Fragment {
	public MainActivity mainActivity;
	public Context context;
	protected Bundle arguments;
	protected RequestQueue requestQueue;

	protected View rootView;

	@Override
	public void onAttach(Activity activity) {
		// For any other host, mainActivity stays null.
		if (activity instanceof MainActivity) {
			mainActivity = (MainActivity) activity;
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createContentView(inflater, container);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		rootView = getView();
		arguments = getArguments();

		requestQueue = RequestHelper.getRequestQueue(context);
		// Called last so initData can rely on every field set above.
		initData();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The tag is null for fragments added without one.
		MobclickAgent.onPageStart(getTag());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getTag());
	}

	abstract protected View createContentView(LayoutInflater inflater, ViewGroup container);

	abstract protected void initData();
}
