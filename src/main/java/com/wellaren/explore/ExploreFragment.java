/*
 * Shows an explore screen with a query field, a search button and a list of results, and drives
 * the search through static helpers that take the fragment as an argument, so listener and task
 * classes in the package can reach its package-private state. onCreate must run before
 * onViewCreated, because the view setup reads the theme through appContext. onViewCreated finds
 * the views, colours the query field for a dark or light theme, routes both the button and the
 * keyboard action to the search listeners, configures the list and records an analytics view. A
 * search hides the keyboard and then runs an ExploreSearchTask. The progress dialog helpers log
 * any exception instead of letting it escape.
 */
package com.wellaren.explore;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.itunes.ITunesSearchResponse;
import com.wellaren.util.ErrorLogger;
import com.wellaren.manager.ActivityTrackerManager;

import info.hoang8f.widget.FButton;

import java.util.Hashtable;
import java.util.List;

public final class ExploreFragment extends Fragment {
	
	private TextView emptyView;
	ListView listView;
    private ProgressBar progressBar;
    private FButton searchButton;
    AutoCompleteTextView queryInput;

    /**
     * Starts null and is not assigned anywhere in this class.
     */
    private List<com.wellaren.data.Module> modules = null;
    /**
     * Read once in onCreate from the module manager.
     */
    private com.wellaren.data.Module selectedModule = null;
    ApplicationContext appContext;	
	ExploreItemAdapter adapter;
	ITunesSearchResponse searchResponse;
	
	Hashtable<String, com.wellaren.data.Module> moduleMap;
	
	ProgressDialog progressDialog;	
	
	/**
	 * False until markSearchStarted sets it; nothing in this class clears it.
	 */
	boolean searchStarted = false;
	
	/**
	 * Always returns true, so a caller can set the flag and yield true in a single expression.
	 */
	static boolean markSearchStarted(ExploreFragment fragment) {
		fragment.searchStarted = true;
		return true;
	}
	
	// Hides the soft keyboard and runs the search task.
	static void startSearch(ExploreFragment fragment) {
		((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(fragment.getActivity().getWindow().getDecorView().getWindowToken(), 0);
		// The keyboard is hidden first, using the window token of the decor view, so it closes
		// whichever view inside the window has focus.
		new ExploreSearchTask(fragment).execute();
	}
	
	/**
	 * The null check covers a call made before showProgressDialog ever ran; any exception from
	 * dismiss is logged and swallowed.
	 */
	static void dismissProgressDialog(ExploreFragment fragment) {
		try {
			if (fragment.progressDialog != null) {
				fragment.progressDialog.dismiss();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	static void showProgressDialog(ExploreFragment fragment) {
		try {
			// Each call builds a new dialog and replaces the field, so dismissProgressDialog acts
			// only on the most recent one.
			fragment.progressDialog = new ProgressDialog(fragment.getActivity());
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Back can cancel the spinner, but a touch outside it cannot.
			fragment.progressDialog.setCancelable(true);
			fragment.progressDialog.setIndeterminate(true);
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setMessage(fragment.getString(R.string.progress_title));
			fragment.progressDialog.show();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application object must be an ApplicationContext, or this cast throws
		// ClassCastException.
		appContext = (ApplicationContext) getActivity().getApplicationContext();
		ActivityTrackerManager.initialize(appContext);		
		
		selectedModule = appContext.moduleManager.getSelectedModule();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root, the layout_* attributes on the layout's root element are not applied.
		return inflater.inflate(R.layout.explore_feed, null);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

        emptyView = (TextView) view.findViewById(R.id.empty);
        listView = (ListView) view.findViewById(R.id.list);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        searchButton = (FButton) view.findViewById(R.id.search);
        queryInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        
        // Only the exact string "DARK" selects the light-on-dark colours; any other value takes
        // the else branch, and a null value would throw.
        if (appContext.themeManager.theme.PrimaryBgColor.equals("DARK")){
        	queryInput.setTextColor(getActivity().getResources().getColor(R.color.white));
        	queryInput.setHintTextColor(getActivity().getResources().getColor(R.color.gray));
        }else{
        	queryInput.setTextColor(getActivity().getResources().getColor(R.color.black));
        	queryInput.setHintTextColor(getActivity().getResources().getColor(R.color.dark_gray));
        }
        
        // The button and the keyboard's editor action reach the same fragment through separate
        // listener classes.
        searchButton.setOnClickListener(new SearchClickListener(this));
        queryInput.setOnEditorActionListener(new SearchEditorActionListener(this));

		// Transparent, so scrolling does not paint rows with a solid hint color.
		listView.setCacheColorHint(Color.TRANSPARENT);
		// Rows created by this adapter read the theme through this fragment's appContext.
		adapter = new ExploreItemAdapter(this, appContext); 
		// A height of 0 removes the separators between rows.
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(itemClickListener);
        
        appContext.analyticsTracker.trackView("ExploreSource");
	}
	 
	/**
	 * Initialised during construction, before onCreate, so the listener keeps only the fragment
	 * reference and reads its fields when an item is clicked.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ExploreItemClickListener(this);
	
	boolean searchRunning = false;
}
