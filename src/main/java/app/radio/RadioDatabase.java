/*
 * Keeps the station list in a local SQLite table that refreshFromServer rebuilds from downloaded
 * text, parking favourites in fav_tb and reapplying them afterwards. getStation and loadStations
 * read rows into StationData objects and the activity's shared lists, and setFavorite writes one
 * row's rsf flag. While a refresh runs, isbusy makes those three return without touching the
 * database. loadIcon finds a station image among bundled drawables or the activity's bitmap cache.
 */
package app.radio;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;

import in.solravel.allhindiradios.MainActivity;
import in.solravel.allhindiradios.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public final class RadioDatabase extends SQLiteOpenHelper {
    /**
     * Starting selector for getStation's quality switch; it maps to quality 3.
     */
    public static final int FLAG_DEFAULT = 0;
    public final Context context;
    public boolean isbusy = false;

    public RadioDatabase(Context context) {
        // Raising the version 2021 makes SQLiteOpenHelper call onUpgrade, which drops every stored
        // station and favourite.
        super(context, "rsdb.db", null, 2021);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // getStation reads columns by position (0 rsid, 1 rsimg, 2 rsenc, 3 rsn, 6 rsbs, 12 l3, 14
        // rsu, 15 rsf), and the bulk insert binds its values in this order.
        db.execSQL("CREATE TABLE IF NOT EXISTS rs_tb (rsid INTEGER PRIMARY KEY, rsimg TEXT,rsenc TEXT,rsn TEXT, rsrm TEXT, rsbr INTEGER, rsbs INTEGER, g1 TEXT, g2 TEXT, g3 TEXT, l1 TEXT, l2 TEXT, l3 TEXT, c1 TEXT,rsu TEXT, rsf TEXT, play_count INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS gp(dblstver INTEGER, crsid INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS fav_tb ( rsid INTEGER PRIMARY KEY,py INTEGER )");
        // Seeds station 349 as a favourite and records it in gp with version 1.
        db.execSQL("INSERT INTO fav_tb  VALUES ( 349 , 1)");
        db.execSQL("INSERT INTO gp ( dblstver , crsid ) VALUES ( 1 , 349)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS rs_tb");
        db.execSQL("DROP TABLE IF EXISTS gp");
        db.execSQL("DROP TABLE IF EXISTS fav_tb");
        onCreate(db);
    }

    /**
     * Rebuilds rs_tb from the server while keeping the user's favourites. isbusy makes the reads
     * and the favourite update skip their work while this runs. A load that fails partway leaves
     * rs_tb as it was.
     */
    public final void refreshFromServer(int i) {
        // Stays 1 unless the header parses, and the catch resets it, so DBVER keeps a server
        // version only after a load without exceptions.
        int dbVersion = 1;
        this.isbusy = true;
        SQLiteDatabase writableDatabase = getWritableDatabase();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext);
        // Favourites are copied into fav_tb before anything is fetched, so they survive the
        // reload or a failed one.
        writableDatabase.execSQL("DELETE FROM fav_tb");
        writableDatabase.execSQL("INSERT INTO  fav_tb select rsid,1 from rs_tb where rsf='Y'");
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new URL(MainActivity.activityInstance.getDir(i)).openStream()))) {
            // The header line is split on '$' and needs six fields; a missing first line throws
            // and lands in the catch.
            String[] split = bufferedReader.readLine().split("\\$");
            if (split.length < 6) {
                Log.d("RSDB", " Length < 6 ");
                this.isbusy = false;
                // rs_tb is untouched so far, so skipping the flag restore and the DBVER write
                // below leaves its rsf values intact.
                return;
            }
            dbVersion = Integer.parseInt(split[1]);
            writableDatabase.beginTransaction();
            writableDatabase.execSQL("DELETE FROM rs_tb");
            // Each line longer than 20 characters holds the values of one station row.
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                if (readLine.length() > 20) {
                    ArrayList<Object> values = parseRowValues(readLine);
                    StringBuilder placeholders = new StringBuilder();
                    for (int k = 0; k < values.size(); k++) {
                        placeholders.append(k == 0 ? "?" : ",?");
                    }
                    // The statement gets one placeholder per parsed value, for example "?,?,?" for
                    // three values. The count must equal rs_tb's 17 columns. If an insert fails,
                    // the catch ends the load, and the transaction's rollback restores rs_tb.
                    writableDatabase.execSQL("INSERT INTO rs_tb values (" + placeholders + ")", values.toArray());
                }
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("RSDB", " fetch error =  " + e.getMessage());
            dbVersion = 1;
        } finally {
            // beginTransaction may never have run when an early failure or return arrives here;
            // endTransaction commits only if setTransactionSuccessful was reached.
            if (writableDatabase.inTransaction()) writableDatabase.endTransaction();
        }
        // Rows other than P are reset to N, then ids listed in fav_tb become Y: if fav_tb holds 12
        // and 40, those rows are Y again when the new data still has them.
        writableDatabase.execSQL("update rs_tb set rsf='N' where rsf<>'P'");
        writableDatabase.execSQL("update rs_tb set rsf='Y' where rsid in (select rsid from fav_tb)");
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        // DBVER stays 1 if the header was never parsed or the load failed, so the next start
        // fetches the table again.
        edit.putInt("DBVER", dbVersion);
        edit.commit();
        this.isbusy = false;
    }

    /**
     * Splits one data line into values: quoted text, where '' stands for one quote, or trimmed
     * unquoted text, where NULL in any case becomes null. Numbers stay strings, and SQLite's type
     * affinity stores them as integers in INTEGER columns. Example: 12, 'Rock''s FM', NULL gives
     * "12", "Rock's FM" and null.
     */
    private static ArrayList<Object> parseRowValues(String line) {
        ArrayList<Object> values = new ArrayList<>();
        int n = line.length();
        int pos = 0;
        // The <= test lets a trailing comma yield a final empty value, since pos then equals n and
        // the unquoted branch takes an empty token.
        while (pos <= n) {
            while (pos < n && Character.isWhitespace(line.charAt(pos))) {
                pos++;
            }
            if (pos < n && line.charAt(pos) == '\'') {
                StringBuilder sb = new StringBuilder();
                pos++;
                while (pos < n) {
                    char c = line.charAt(pos++);
                    if (c == '\'') {
                        if (pos < n && line.charAt(pos) == '\'') {
                            sb.append('\'');
                            pos++;
                        } else {
                            break;
                        }
                    } else {
                        sb.append(c);
                    }
                }
                values.add(sb.toString());
                // Text between the closing quote and the next comma is skipped; with no comma
                // left, pos passes n and the loop ends.
                int comma = line.indexOf(',', pos);
                pos = comma < 0 ? n + 1 : comma + 1;
            } else {
                int comma = line.indexOf(',', pos);
                int end = comma < 0 ? n : comma;
                String token = line.substring(pos, end).trim();
                values.add(token.equalsIgnoreCase("NULL") ? null : token);
                pos = end + 1;
            }
        }
        return values;
    }

    public final void setFavorite(String stationId, String flag) {
        if (!this.isbusy) {
            getWritableDatabase().execSQL("Update rs_tb  set rsf=?  where rsid=?", new Object[]{flag, stationId});
        }
    }

    public final StationData getStation(String stationId, boolean withStreamUrl) {
        StationData station = new StationData();
        // Default fields come back both during a refresh and when no row matches the id.
        if (this.isbusy) {
            return station;
        }
        Cursor rawQuery = getReadableDatabase().rawQuery("SELECT  * FROM rs_tb where  rsid = ?", new String[]{stationId});
        if (rawQuery.moveToFirst()) {
            station.stationId = "" + rawQuery.getInt(0);
            station.imageName = rawQuery.getString(1);
            station.stationName = rawQuery.getString(3);
            rawQuery.getString(4);
            rawQuery.getInt(5);
            if (rawQuery.getString(15).equals("Y")) {
                station.favorite = true;
            }
            station.category = rawQuery.getString(2);
            station.position = rawQuery.getInt(6);
            String string = rawQuery.getString(12);
            int i = FLAG_DEFAULT;
            // l3 sets the quality: the hash cases narrow it to T1 or T2 and equals confirms the
            // match, so T1 gives 1, T2 gives 2, and anything else, such as an empty string, gives
            // 3.
            switch (string.hashCode()) {
                case 2653:
                    if (string.equals("T1")) {
                        i = 1;
                        break;
                    }
                    break;
                case 2654:
                    if (string.equals("T2")) {
                        i = 2;
                        break;
                    }
                    break;
            }
            switch (i) {
                case 0:
                    station.quality = 3;
                    break;
                case 1:
                    station.quality = 1;
                    break;
                case 2:
                    station.quality = 2;
                    break;
            }
            // rsu is read only on request; when rsenc is E it goes through the activity's geturl
            // first.
            if (withStreamUrl) {
                String string2 = rawQuery.getString(14);
                if (station.category.equals("E")) {
                    string2 = MainActivity.activityInstance.geturl(string2);
                }
                station.streamUrl = string2;
            }
        }
        rawQuery.close();
        return station;
    }

    public final void loadStations(int genre, String searchText) {
        Log.d("RSDB", " isbusy = " + this.isbusy);
        if (!this.isbusy) {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            // Rows marked P are excluded unless noAdsMode is set.
            String suffix = MainActivity.noAdsMode ? "" : " and rsf<>'P'";
            String[] selectionArgs = null;
            String str2 = "";
            // Two or more characters of search override the genre and match anywhere in the name,
            // ignoring case: "Ab" binds "%ab%" against the lowered rsn.
            if (searchText.length() > 1) {
                str2 = " where LOWER(rsn) like ?";
                selectionArgs = new String[]{"%" + searchText.toLowerCase() + "%"};
            } else {
                String str3 = MainActivity.activityInstance.langCode;
                if (str3 == null) {
                    str3 = "HI";
                }
                // Genres 0 and 1 share one filter; genre 4 filters on g3 when the code is BB or SP
                // and on l1 otherwise.
                if (genre == 0 || genre == 1) {
                    str2 = " where (g1='MU' or g2='MU' or g3='MU') and l1='HI'";
                } else if (genre == 2) {
                    str2 = " where  (g1='NW' or g2='NW' or g3='NW' or  g1='TK' or g2='TK' or g3='TK') and (l1='HI' or l1 = '" + str3 + "')";
                } else if (genre == 3) {
                    str2 = " where (g1='RR' or g2='RR' or g3='RR') and (l1='HI' or l1 = '" + str3 + "' or rsid=101)";
                } else if (genre == 4) {
                    str2 = (str3.equals("BB") || str3.equals("SP")) ? " where g3='" + str3 + "'" : " where l1='" + str3 + "' and g1<>'RR'";
                } else if (genre == 5) {
                    str2 = " where rsf='Y'";
                    // Dropping the P filter changes nothing here, since a row marked Y cannot also
                    // be marked P.
                    suffix = "";
                }
            }
            // Result positions: 0 rsid, 1 rsimg, 2 rsn, 3 rsbr, 4 rsf, 5 rsu, 6 rsbs.
            String str4 = "SELECT  rsid,rsimg,rsn,rsbr, rsf,rsu ,rsbs FROM rs_tb " + str2 + suffix;
            Cursor rawQuery = readableDatabase.rawQuery(str4, selectionArgs);
            if (rawQuery.moveToFirst()) {
                do {
                    boolean equals = rawQuery.getString(4).equals("Y");
                    this.context.getResources().getIdentifier("p" + rawQuery.getString(1), "drawable", this.context.getPackageName());
                    ArrayList<Station> arrayList = MainActivity.listItems;
                    String str5 = "" + rawQuery.getInt(0);
                    String string = rawQuery.getString(1);
                    String string2 = rawQuery.getString(2);
                    int i2 = rawQuery.getInt(3);
                    rawQuery.getString(4);
                    rawQuery.getInt(5);
                    // listItems and listIndexes each gain one entry per row and are not cleared
                    // here, so results add to what they already hold.
                    arrayList.add(new Station(str5, string, string2, i2, equals));
                    MainActivity.listIndexes.add(Integer.valueOf(rawQuery.getInt(0)));
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        }
    }

    public static Bitmap loadIcon(String imageName) {
        String str2;
        // Names over five characters lose their last four: "p123.png" looks up drawable p123, and
        // shorter names use p995.
        if (imageName.length() > 5) {
            str2 = imageName.substring(0, imageName.length() - 4);
        } else {
            BitmapFactory.decodeResource(MainActivity.appContext.getResources(), R.drawable.music_symbol);
            str2 = "p995";
        }
        int identifier = MainActivity.appContext.getResources().getIdentifier(str2, "drawable", MainActivity.appContext.getPackageName());
        // getIdentifier gives 0 when no drawable has that name; the cache is then checked by the
        // full image name, with the music symbol as the last resort.
        if (identifier > 0) {
            return BitmapFactory.decodeResource(MainActivity.appContext.getResources(), identifier);
        }
        Bitmap bitmap = MainActivity.activityInstance.bitmapCache.get(imageName);
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(MainActivity.appContext.getResources(), R.drawable.music_symbol);
    }
}
