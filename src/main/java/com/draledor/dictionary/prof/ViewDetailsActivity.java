/*
 * Shows one dictionary term as an HTML page in a WebView: the primary-language label as heading,
 * the secondary-language label and description below it, then links to related terms. The term id
 * comes from initTermId, which subclasses replace. onCreate opens the repository, reads the id,
 * builds the page and then records the term in the history table, in that order. Tapping a
 * related-term link opens a new instance of this activity for the id carried in the link.
 * primaryLanguageId and secondaryLanguageId are inherited from the base activity.
 */
package com.draledor.dictionary.prof;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draledor.dictionary.prof.persistence.DatabaseOpenHelper;
import com.draledor.dictionary.prof.persistence.DictionaryRepository;

public class ViewDetailsActivity extends EconomicTermsBaseActivity {
	
	/**
	 * HEADER opens the page and the description block, and FOOTER closes that block and adds the
	 * credit line, so the generated body must sit between them.
	 */
	private static final String HEADER = "<html><head><style>"
		+ "body { background: #ccc; margin: 0; padding: 0; } "
		+ ".desc {background: white; border-bottom: 1px solid black; padding: 1em; margin: 0; } "
		+ ".poweredby { padding: 1em; margin: 0; } "
		+ "</style></head>"
		+ "<body>"
		+ "<div class=\"desc\">";            
	
	private static final String FOOTER = "</div>"
				+ "<div class=\"poweredby\">Presented by Northwind Press</div>"
				+ "</body></html>";


	protected WebView detailsWebView;
	protected DictionaryRepository repository;
	/**
	 * Holds -1 when the intent carries no term id.
	 */
	protected Long termId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
		
		repository = new DictionaryRepository(new DatabaseOpenHelper(this).getWritableDatabase());
		detailsWebView = (WebView) findViewById(R.id.details_web_view);
		WebViewClient client = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
				if(url != null && url.startsWith("showDetails://")) {
					Intent intent = new Intent(ViewDetailsActivity.this, ViewDetailsActivity.class);
					intent.putExtra(ApplicationConstants.INTENT_SELECTED_TERM_ID, Long.parseLong(Uri.parse(url).getAuthority()));
					startActivity(intent);
					result = true;
				}
				return result;
			}
		};
		detailsWebView.setWebViewClient(client);
		
		// The repository must exist before initTermId, because an override may query it, and
		// termId must be set before initWebView reads it.
		initTermId();
		initWebView();
		
		runOnUiThread(new Runnable() {
			public void run() {
				addHistoryEntry();
			}
		});
	}
	
	private void addHistoryEntry() {
		repository.insertOrUpdateHistoryEntry(termId);
	}

	protected void initTermId() {
		this.termId = getIntent().getLongExtra(ApplicationConstants.INTENT_SELECTED_TERM_ID, -1);
	}

	private void initWebView() {
		Cursor cursorSecondaryLanguage = repository.querySingleTermForLanguage(termId, secondaryLanguageId);
		// Managed cursors are closed along with the activity's lifecycle, so they are not closed
		// by hand here.
		startManagingCursor(cursorSecondaryLanguage);
		Cursor cursorPrimaryLanguage = repository.querySingleTermForLanguage(termId, primaryLanguageId);
		startManagingCursor(cursorPrimaryLanguage);
		
		// If either language has no row for this term, the activity finishes without showing a
		// page. Column 1 is the label and column 2 the description, following the column order in
		// querySingleTermForLanguage.
		if(cursorSecondaryLanguage.moveToFirst() && cursorPrimaryLanguage.moveToFirst()) {		
			loadTermLabelAndDescription(cursorPrimaryLanguage.getString(1), cursorSecondaryLanguage.getString(1), cursorSecondaryLanguage.getString(2));			
		} else {
			finish();
		}
	}

	private void loadTermLabelAndDescription(String labelPrimaryLanguage,
			String labelSecondaryLanguage, String description) {
		StringBuilder html = new StringBuilder();
		html.append(HEADER);
		html.append("<h1>").append(labelPrimaryLanguage).append("</h1>");
		html.append("<h2>").append(labelSecondaryLanguage).append("</h2>");
		html.append(description);
		html.append(addLinkedTerms());
		html.append(FOOTER);
		detailsWebView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
	}
	
	/**
	 * Builds the links from column 0, the term id, and column 1, the label. It returns an empty
	 * string when the term has no linked terms, so no empty list is added.
	 */
	private String addLinkedTerms() {
		Cursor cursor = repository.queryLinkedTerms(termId, primaryLanguageId);
		startManagingCursor(cursor);
		
		StringBuilder result = new StringBuilder();
		if(cursor.moveToFirst()) {
			result.append("<ul>");
			do {
				result.append("<li><a href='showDetails://")
					.append(cursor.getLong(0))
					.append("'>")
					.append(cursor.getString(1))
					.append("</a></li>");
			} while(cursor.moveToNext());
			result.append("</ul>");
		}
		return result.toString();
	}
	
	@Override
	protected void onDestroy() {
		// The null check covers the case where onCreate never reached the point where the
		// repository is created.
		if(repository != null) {
			repository.close();
		}
		super.onDestroy();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return new MenuHelper(this).onCreateOptionsMenu(menu);
	}

}
