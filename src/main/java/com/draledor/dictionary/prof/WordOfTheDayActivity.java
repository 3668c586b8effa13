/*
 * Shows the day's stored or newly picked random term instead of one named in the intent.
 */
package com.draledor.dictionary.prof;

public class WordOfTheDayActivity extends ViewDetailsActivity {
	
	@Override
	protected void initTermId() {
		this.termId = repository.queryRandomTermOfTheDay(primaryLanguageId);
	}
}
