/*
 * Tests DictionaryRepository over the database that DatabaseOpenHelper opens in the test
 * application. It covers inserts inside a global transaction and how they reach the language map,
 * the term list, full-text search and the details page. It also covers the term of the day,
 * rollback, and the version check that rebuilds the database.
 */
package com.draledor.dictionary.prof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.draledor.dictionary.prof.persistence.DatabaseOpenHelper;
import com.draledor.dictionary.prof.persistence.DictionaryRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryRepositoryTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final DictionaryRepository repository = new DictionaryRepository(new DatabaseOpenHelper(context).getWritableDatabase());

    @Test
    public void insertedTermsShowInTheListTheSearchAndTheDetails() {
        repository.beginGlobalTransaction();
        repository.insertLanguage(3L, "fr", "French");
        repository.insertTerm(7L, "Tariff", "A tax on imported goods.");
        repository.insertLocalization(7L, 1L, "Zoll", "Eine Steuer auf eingeführte Waren.");
        repository.insertLinkedTerm(7L, 5L);
        // The inserts stick only because the transaction is marked successful before the commit.
        repository.globalTransactionSuccessful();
        repository.commitGlobalTransaction();

        // Key order follows the query, so the new language 3 lands between 0 and 1, not at the
        // end.
        assertEquals(List.of(0L, 3L, 1L, 2L), List.copyOf(repository.queryAllLanguages().keySet()));
        assertTrue(DictionaryActivityTest.labels(repository.queryTermsForLanguage(0L)).contains("Tariff"));
        assertEquals(List.of("Tariff"), DictionaryActivityTest.labels(repository.queryFulltextTermsForLanguage("tar", 0L)));
        // Tariff is localized only for language 1, so the search in language 2 finds nothing.
        assertEquals(List.of(), DictionaryActivityTest.labels(repository.queryFulltextTermsForLanguage("tar", 2L)));
        // The details page takes the label from term 7 and the heading and text from its
        // language-1 localization. Its showDetails link comes from the link to term 5.
        assertTrue(ViewDetailsActivityTest.page(ViewDetailsActivityTest.open(7))
                .contains("<h1>Tariff</h1><h2>Zoll</h2>Eine Steuer auf eingeführte Waren.<ul><li><a href='showDetails://5'>Supply</a>"));
    }

    @Test
    public void theTermOfTheDayIsPickedAmongTheLanguagesOwnTerms() {
        repository.insertLanguage(3L, "fr", "French");
        // With no term localized in language 3 the result is 0. After term 3 is localized, it is
        // the only choice.
        assertEquals(0L, (long) repository.queryRandomTermOfTheDay(3L));
        repository.insertLocalization(3L, 3L, "Revenu net", "Le revenu après impôts.");
        assertEquals(3L, (long) repository.queryRandomTermOfTheDay(3L));
    }

    @Test
    public void aTransactionNotMarkedSuccessfulAddsNothing() {
        repository.beginGlobalTransaction();
        repository.insertTerm(7L, "Tariff", "A tax on imported goods.");
        repository.commitGlobalTransaction();
        assertEquals(6L, (long) repository.countTerms());
    }

    @Test
    public void theDatabaseIsKeptWithinAVersionAndReplacedOnAChange() {
        repository.insertOrUpdateHistoryEntry(1L);
        repository.close();
        SQLiteDatabase database = new DatabaseOpenHelper(context).getWritableDatabase();
        assertEquals(1, DictionaryActivityTest.labels(new DictionaryRepository(database).queryHistoryEntries(0L)).size());
        // A stored version of 33 differs from the helper's, so the next open drops the saved
        // history and stamps version 34.
        database.setVersion(33);
        database.close();
        database = new DatabaseOpenHelper(context).getWritableDatabase();
        assertEquals(0, DictionaryActivityTest.labels(new DictionaryRepository(database).queryHistoryEntries(0L)).size());
        assertEquals(34, database.getVersion());
    }
}
