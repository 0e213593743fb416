/*
 * Checks that UriTableResolver maps each BaseTable's content URI to an instance of that same table
 * class, and that the provider reports the directory MIME type for it. A URI with a row id
 * appended still resolves to its table but reports the item type. A path no table owns is refused
 * with IllegalArgumentException.
 */
package com.welnetix.p2p.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriTableResolverTest {

    @Test
    public void eachTableUriReachesItsTableAndAnUnknownPathIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        UriTableResolver resolver = new UriTableResolver();
        BaseTable[] tables = {new UserInfoTable(), new LoginUserTable(), new RankTable(),
                new AdTableHandler(), new MessageTable(), new CreditsTableHandler()};
        for (BaseTable table : tables) {
            Uri uri = table.getContentUri(context);
            // Only the class is compared, so the resolver may hand back an instance other than the
            // one the URI came from.
            assertEquals(uri.toString(), table.getClass(), resolver.resolveTable(context, uri).getClass());
            assertEquals("vnd.android.cursor.dir/vnd.google.note", context.getContentResolver().getType(uri));
        }
        // a row of a table: the path still names it
        Uri row = ContentUris.withAppendedId(new MessageTable().getContentUri(context), 12);
        assertEquals(MessageTable.class, resolver.resolveTable(context, row).getClass());
        assertEquals("vnd.android.cursor.item/vnd.google.note", context.getContentResolver().getType(row));
        try {
            resolver.resolveTable(context, Uri.parse("content://com.welnetix.p2p.history/contacts"));
            fail("an unknown path must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
