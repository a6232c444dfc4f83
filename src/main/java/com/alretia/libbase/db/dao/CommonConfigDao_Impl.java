/*
 * Stores and reads configuration records in the Room table common_config, implementing
 * CommonConfigDao with insert, deleteAll and getLatestConfig. Writes pass each CommonConfigBean
 * through an insertion adapter that binds its twenty fields, in column order, to an INSERT OR
 * REPLACE statement. List and object fields are turned into strings by a shared Converters
 * instance, and reads turn them back the same way. insert and deleteAll each run inside their own
 * explicit transaction on Room's transaction path, while getLatestConfig runs as a plain read with
 * a cancellation signal. Every method hands its result back through a Continuation, so Kotlin
 * callers suspend until the database work is done.
 */
package com.alretia.libbase.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alretia.libbase.data.CommonConfigBean;
import com.alretia.libbase.data.Converters;
import com.alretia.libbase.data.CountryCode;
import com.alretia.libbase.data.DriverMessageTranslation;
import com.alretia.libbase.data.SurveyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommonConfigDao_Impl implements CommonConfigDao {
  // The database that every statement, cursor and transaction in this class runs against; it is
  // passed in by the caller and shared by all three operations.
  private final RoomDatabase __db;

  // The same instance serialises country codes, the message translation and the survey list in
  // bind and parses them again in getLatestConfig, so both directions go through one set of
  // conversion methods.
  private final Converters __converters = new Converters();

  // Built once in the constructor and reused for every insert, so the INSERT text and the binding
  // logic live in one place.
  private final EntityInsertionAdapter<CommonConfigBean> __insertionAdapterOfCommonConfigBean;

  // Holds the compiled DELETE for reuse; each use must be bracketed by acquire and release, as
  // deleteAll does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CommonConfigDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommonConfigBean = new EntityInsertionAdapter<CommonConfigBean>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column list fixes the bind indexes 1 to 20 used below. nullif(?, 0) sends NULL
        // instead of an id of 0, so a bean left at id 0 does not write a literal 0 key. OR REPLACE
        // makes an insert with an id that already exists replace that row instead of failing.
        return "INSERT OR REPLACE INTO `common_config` (`id`,`private_agreementscn`,`embassy_hotline`,`country_phone_regex`,`user_agreements`,`advance_payment`,`user_agreementscn`,`test_version_agreements`,`private_agreements`,`driver_message_translation`,`announcement_flag`,`fqaUrl`,`surveyList`,`search_regex`,`not_boarded_unmet`,`not_boarded_flag`,`not_boarded_num`,`not_boarded_duration`,`not_boarded_difference_duration`,`not_boarded_distance`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final CommonConfigBean value) {
        // id is bound unconditionally; a value of 0 here is what the nullif in the statement turns
        // into NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable field is checked first and written with bindNull, so a missing value
        // becomes SQL NULL rather than reaching bindString.
        if (value.getPrivate_agreementscn() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPrivate_agreementscn());
        }
        if (value.getEmbassy_hotline() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmbassy_hotline());
        }
        // The converter output is checked the same way as plain strings: if it returns null,
        // column 4 is stored as NULL.
        final String _tmp = __converters.fromCountryCodeList(value.getCountry_phone_regex());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getUser_agreements() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUser_agreements());
        }
        if (value.getAdvance_payment() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAdvance_payment());
        }
        if (value.getUser_agreementscn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUser_agreementscn());
        }
        if (value.getTest_version_agreements() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTest_version_agreements());
        }
        if (value.getPrivate_agreements() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPrivate_agreements());
        }
        // The translation object is stored as one string column; the reverse conversion happens in
        // getLatestConfig.
        final String _tmp_1 = __converters.fromDriverMessageTranslation(value.getDriver_message_translation());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        // SQLite has no boolean type, so the flag is written as 1 or 0. getLatestConfig reads any
        // nonzero value back as true.
        final int _tmp_2 = value.getAnnouncement_flag() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        if (value.getFqaUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFqaUrl());
        }
        final String _tmp_3 = __converters.fromSurveyList(value.getSurveyList());
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        if (value.getSearch_regex() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSearch_regex());
        }
        // These Integer fields are boxed, so they are null-checked before unboxing into bindLong.
        // This keeps NULL distinct from 0 in the table.
        if (value.getNotBoardedUnmet() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getNotBoardedUnmet());
        }
        if (value.getNotBoardedFlag() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getNotBoardedFlag());
        }
        if (value.getNotBoardedNum() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getNotBoardedNum());
        }
        if (value.getNotBoardedDuration() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getNotBoardedDuration());
        }
        // The property named NotBoardedInterval is bound to column 19,
        // not_boarded_difference_duration. The read side maps the same column back to this
        // property.
        if (value.getNotBoardedInterval() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getNotBoardedInterval());
        }
        if (value.getNotBoardedDistance() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getNotBoardedDistance());
        }
      }
    };
    // A DELETE with no WHERE clause, so it removes every row in common_config.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM common_config";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final CommonConfigBean commonConfig, final Continuation<? super Unit> continuation) {
    // Passing true asks Room to run the callable on its transaction path. The explicit begin and
    // end below then wrap the insert itself.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the
          // finally block rolls the write back.
          __insertionAdapterOfCommonConfigBean.insert(commonConfig);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired outside the transaction. The outer finally then returns it to
        // the shared pool even when the delete or the commit fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // The number of rows removed is not used; callers only get Unit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getLatestConfig(final Continuation<? super CommonConfigBean> continuation) {
    // Picks the row with the highest id. For example, with rows 3, 7 and 5 the result is row 7,
    // whatever order they were inserted in.
    final String _sql = "SELECT * FROM common_config ORDER BY id DESC LIMIT 1";
    // The query has no placeholders, so zero bind arguments are requested.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal goes to CoroutinesRoom.execute so that cancelling the coroutine can interrupt
    // this read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks this as a read that needs no transaction, unlike insert and deleteAll.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CommonConfigBean>() {
      @Override
      @Nullable
      public CommonConfigBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter. A
          // column missing from the table makes this throw before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPrivateAgreementscn = CursorUtil.getColumnIndexOrThrow(_cursor, "private_agreementscn");
          final int _cursorIndexOfEmbassyHotline = CursorUtil.getColumnIndexOrThrow(_cursor, "embassy_hotline");
          final int _cursorIndexOfCountryPhoneRegex = CursorUtil.getColumnIndexOrThrow(_cursor, "country_phone_regex");
          final int _cursorIndexOfUserAgreements = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agreements");
          final int _cursorIndexOfAdvancePayment = CursorUtil.getColumnIndexOrThrow(_cursor, "advance_payment");
          final int _cursorIndexOfUserAgreementscn = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agreementscn");
          final int _cursorIndexOfTestVersionAgreements = CursorUtil.getColumnIndexOrThrow(_cursor, "test_version_agreements");
          final int _cursorIndexOfPrivateAgreements = CursorUtil.getColumnIndexOrThrow(_cursor, "private_agreements");
          final int _cursorIndexOfDriverMessageTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_message_translation");
          final int _cursorIndexOfAnnouncementFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement_flag");
          final int _cursorIndexOfFqaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fqaUrl");
          final int _cursorIndexOfSurveyList = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyList");
          final int _cursorIndexOfSearchRegex = CursorUtil.getColumnIndexOrThrow(_cursor, "search_regex");
          final int _cursorIndexOfNotBoardedUnmet = CursorUtil.getColumnIndexOrThrow(_cursor, "not_boarded_unmet");
          final int _cursorIndexOfNotBoardedFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "not_boarded_flag");
          final int _cursorIndexOfNotBoardedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "not_boarded_num");
          final int _cursorIndexOfNotBoardedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "not_boarded_duration");
          final int _cursorIndexOfNotBoardedInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "not_boarded_difference_duration");
          final int _cursorIndexOfNotBoardedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "not_boarded_distance");
          final CommonConfigBean _result;
          // An empty table makes moveToFirst return false, so the method returns null instead of a
          // bean.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            // id is read as an int, although the insert side binds it as a long.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPrivate_agreementscn;
            if (_cursor.isNull(_cursorIndexOfPrivateAgreementscn)) {
              _tmpPrivate_agreementscn = null;
            } else {
              _tmpPrivate_agreementscn = _cursor.getString(_cursorIndexOfPrivateAgreementscn);
            }
            final String _tmpEmbassy_hotline;
            if (_cursor.isNull(_cursorIndexOfEmbassyHotline)) {
              _tmpEmbassy_hotline = null;
            } else {
              _tmpEmbassy_hotline = _cursor.getString(_cursorIndexOfEmbassyHotline);
            }
            final ArrayList<CountryCode> _tmpCountry_phone_regex;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCountryPhoneRegex)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCountryPhoneRegex);
            }
            // When the column is NULL, the converter receives null, and the resulting list is
            // whatever toCountryCodeList makes of that.
            _tmpCountry_phone_regex = __converters.toCountryCodeList(_tmp);
            final String _tmpUser_agreements;
            if (_cursor.isNull(_cursorIndexOfUserAgreements)) {
              _tmpUser_agreements = null;
            } else {
              _tmpUser_agreements = _cursor.getString(_cursorIndexOfUserAgreements);
            }
            final String _tmpAdvance_payment;
            if (_cursor.isNull(_cursorIndexOfAdvancePayment)) {
              _tmpAdvance_payment = null;
            } else {
              _tmpAdvance_payment = _cursor.getString(_cursorIndexOfAdvancePayment);
            }
            final String _tmpUser_agreementscn;
            if (_cursor.isNull(_cursorIndexOfUserAgreementscn)) {
              _tmpUser_agreementscn = null;
            } else {
              _tmpUser_agreementscn = _cursor.getString(_cursorIndexOfUserAgreementscn);
            }
            final String _tmpTest_version_agreements;
            if (_cursor.isNull(_cursorIndexOfTestVersionAgreements)) {
              _tmpTest_version_agreements = null;
            } else {
              _tmpTest_version_agreements = _cursor.getString(_cursorIndexOfTestVersionAgreements);
            }
            final String _tmpPrivate_agreements;
            if (_cursor.isNull(_cursorIndexOfPrivateAgreements)) {
              _tmpPrivate_agreements = null;
            } else {
              _tmpPrivate_agreements = _cursor.getString(_cursorIndexOfPrivateAgreements);
            }
            final DriverMessageTranslation _tmpDriver_message_translation;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDriverMessageTranslation)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDriverMessageTranslation);
            }
            _tmpDriver_message_translation = __converters.toDriverMessageTranslation(_tmp_1);
            final boolean _tmpAnnouncement_flag;
            final int _tmp_2;
            // Unlike the other columns, announcement_flag is read without an isNull check, because
            // the insert always writes 1 or 0. Any nonzero value then becomes true.
            _tmp_2 = _cursor.getInt(_cursorIndexOfAnnouncementFlag);
            _tmpAnnouncement_flag = _tmp_2 != 0;
            final String _tmpFqaUrl;
            if (_cursor.isNull(_cursorIndexOfFqaUrl)) {
              _tmpFqaUrl = null;
            } else {
              _tmpFqaUrl = _cursor.getString(_cursorIndexOfFqaUrl);
            }
            final List<SurveyInfo> _tmpSurveyList;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSurveyList)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfSurveyList);
            }
            _tmpSurveyList = __converters.toSurveyList(_tmp_3);
            final String _tmpSearch_regex;
            if (_cursor.isNull(_cursorIndexOfSearchRegex)) {
              _tmpSearch_regex = null;
            } else {
              _tmpSearch_regex = _cursor.getString(_cursorIndexOfSearchRegex);
            }
            // Reading into a boxed Integer keeps a stored NULL as null instead of collapsing it to
            // 0, which mirrors the null checks in bind.
            final Integer _tmpNotBoardedUnmet;
            if (_cursor.isNull(_cursorIndexOfNotBoardedUnmet)) {
              _tmpNotBoardedUnmet = null;
            } else {
              _tmpNotBoardedUnmet = _cursor.getInt(_cursorIndexOfNotBoardedUnmet);
            }
            final Integer _tmpNotBoardedFlag;
            if (_cursor.isNull(_cursorIndexOfNotBoardedFlag)) {
              _tmpNotBoardedFlag = null;
            } else {
              _tmpNotBoardedFlag = _cursor.getInt(_cursorIndexOfNotBoardedFlag);
            }
            final Integer _tmpNotBoardedNum;
            if (_cursor.isNull(_cursorIndexOfNotBoardedNum)) {
              _tmpNotBoardedNum = null;
            } else {
              _tmpNotBoardedNum = _cursor.getInt(_cursorIndexOfNotBoardedNum);
            }
            final Integer _tmpNotBoardedDuration;
            if (_cursor.isNull(_cursorIndexOfNotBoardedDuration)) {
              _tmpNotBoardedDuration = null;
            } else {
              _tmpNotBoardedDuration = _cursor.getInt(_cursorIndexOfNotBoardedDuration);
            }
            final Integer _tmpNotBoardedInterval;
            if (_cursor.isNull(_cursorIndexOfNotBoardedInterval)) {
              _tmpNotBoardedInterval = null;
            } else {
              _tmpNotBoardedInterval = _cursor.getInt(_cursorIndexOfNotBoardedInterval);
            }
            final Integer _tmpNotBoardedDistance;
            if (_cursor.isNull(_cursorIndexOfNotBoardedDistance)) {
              _tmpNotBoardedDistance = null;
            } else {
              _tmpNotBoardedDistance = _cursor.getInt(_cursorIndexOfNotBoardedDistance);
            }
            // The arguments are positional and must follow the order of CommonConfigBean's
            // constructor. Swapping two same-typed values, such as the agreement strings, would
            // compile but load the wrong fields.
            _result = new CommonConfigBean(_tmpId,_tmpPrivate_agreementscn,_tmpEmbassy_hotline,_tmpCountry_phone_regex,_tmpUser_agreements,_tmpAdvance_payment,_tmpUser_agreementscn,_tmpTest_version_agreements,_tmpPrivate_agreements,_tmpDriver_message_translation,_tmpAnnouncement_flag,_tmpFqaUrl,_tmpSurveyList,_tmpSearch_regex,_tmpNotBoardedUnmet,_tmpNotBoardedFlag,_tmpNotBoardedNum,_tmpNotBoardedDuration,_tmpNotBoardedInterval,_tmpNotBoardedDistance);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the query object released in finally, so both are freed even
          // when a column lookup or a converter throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list: this DAO asks the database for no extra converter instances, because
    // it creates its own Converters field.
    return Collections.emptyList();
  }
}
