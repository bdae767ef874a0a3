/*
 * Runs the 2.1-to-2.2 upgrade on databases filled from stubs/db21.sql and compares the upgraded
 * tables with expected text. connect points Config at a database through the Database.Type and
 * Database.URL system properties, and load then runs the script there before the upgrade runs.
 * rows flattens query results into one line, and capture collects what a job prints. clearSettings
 * removes both properties after each test so that no test inherits the previous test's database.
 */
package com.fenvoza.product.patch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvoza.framework.Config;
import com.fenvoza.framework.data.DataRow;
import com.fenvoza.framework.data.Q;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The 2.1 to 2.2 upgrade on the stand-in 2.1 database (stubs/db21.sql): on MariaDB as MYSQL (the
 * server that stubs/mariadb.sh starts) and on H2 in Oracle mode as ORACLE.
 */
class From2_1To2_2Test {
	@AfterEach
	void clearSettings() {
		System.clearProperty("Database.Type");
		System.clearProperty("Database.URL");
	}

	private static void connect(String type, String url) {
		System.setProperty("Database.Type", type);
		System.setProperty("Database.URL", url);
		Config.loadConfig();
	}

	private static void load(String type, String url) throws Exception {
		connect(type, url);
		// Splitting on every semicolon means no script statement may hold one inside a string; the
		// blank check skips the piece after the last semicolon.
		for (String sql : Files.readString(Path.of("stubs/db21.sql")).split(";")) {
			if (!sql.isBlank()) {
				new Q(sql).execute();
			}
		}
	}

	/**
	 * Runs a job and answers what it printed and logged.
	 */
	private static String capture(Runnable job) {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Output and error share this line-flushing stream, so their lines reach the buffer in the
		// order they were printed.
		PrintStream capture = new PrintStream(buffer, true, StandardCharsets.UTF_8);
		System.setOut(capture);
		System.setErr(capture);
		try {
			job.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Each row gives its listed values, each followed by a space, then a bar; NULL shows as null
	 * and trim drops the last space, so rows (1, a) and (2, NULL) give "1 a | 2 null |".
	 */
	private static String rows(String sql, String... columns) {
		StringBuilder sb = new StringBuilder();
		for (DataRow dr : new Q(sql).executeDataTable()) {
			for (String column : columns) {
				sb.append(dr.getString(column)).append(' ');
			}
			sb.append("| ");
		}
		return sb.toString().trim();
	}

	/**
	 * Runs the upgrade as its users start it, through its main, and checks the upgraded database.
	 */
	private static void assertUpgrades() {
		// The output must hold both success lines and no ERROR at all, so a logged failure fails
		// the test even when main finishes.
		String output = capture(() -> From2_1To2_2.main(new String[0]));
		assertTrue(output.contains("INFO 2.1-2.2更新执行成功"), output);
		assertTrue(output.contains("2.1.11400升级到2.2.12300完成！！"), output);
		assertFalse(output.contains("ERROR"), output);
		// Here Prop4 holds each content's 2.1 ID: special 201 became 1001 and video 401 became
		// 1003, so article 102's redirect now names ID 1003.
		assertEquals("101 Article 101 Tom 0002 2 0001 301 null null |"
				+ " 102 Article 102 admin 0001 1 0001 null null ZRL:Content?Type=Video&ID=1003 |"
				+ " 1001 Special 201 Ann 0001 1 0002 null All about the elections null |"
				+ " 1002 Image 301 Ann 0001 1 0001 101 Two photos null |"
				+ " 1003 Video 401 Ann 0001 1 0001 null A short clip null |"
				+ " 1004 Audio 501 Ann 0001 1 0001 null A song null |"
				+ " 1005 File 601 Ann 0001 1 0001 null A report null |",
				rows("select * from ZCContent order by ID", "ID", "ContentTypeID", "Prop4", "Author", "BranchInnerCode",
						"Priority", "CatalogInnerCode", "RelativeContent", "Summary", "RedirectURL"));
		// Backup rows: the defaults stay, and new IDs count up from the largest content ID.
		assertEquals("102 Article 102 admin 0001 1 | 1006 Special 201 Ann 0001 1 | 1007 Special 201 Ann 0001 1 |"
				+ " 1008 Image 301 Ann 0001 1 | 1009 Video 401 Ann 0001 1 | 1010 Audio 501 Ann 0001 1 |"
				+ " 1011 File 601 Ann 0001 1 |",
				rows("select * from BZCContent order by BackupNo", "ID", "ContentTypeID", "Prop4", "Author", "BranchInnerCode",
						"Priority"));
		// Images 311 and 312 now point at 1002, the new ID of image group 301, and the backup of
		// image 311 points at 1008.
		assertEquals("311 1002 | 312 1002 | 311 1008 |",
				rows("select ID, GroupID from ZCImage union all select ID, GroupID from BZCImage order by GroupID, ID", "ID",
						"GroupID"));
		// The renamed 2.2 media tables hold the rows under their content's new ID.
		assertEquals("1003 http://video.example/clip | 1004 http://audio.example/song | 1005 http://files.example/report.pdf |"
				+ " 1009 http://video.example/clip | 1010 http://audio.example/song | 1011 http://files.example/report.pdf |",
				rows("select ID, ExternalSource from zcvideo union all select ID, ExternalSource from zcaudio"
						+ " union all select ID, ExternalSource from zcattachment union all select ID, ExternalSource from bzcvideo"
						+ " union all select ID, ExternalSource from bzcaudio union all select ID, ExternalSource from bzcattachment"
						+ " order by ID", "ID", "ExternalSource"));
	}

	@Test
	void upgradesMariaDB() throws Exception {
		Config.loadConfig();
		// The pattern cuts the last path segment but keeps its slash, so a URL ending /app ends in
		// / and reaches the server without naming a database.
		String server = Config.getValue("Database.URL").replaceAll("/[^/]*$", "/");
		connect("MYSQL", server);
		new Q("drop database if exists upgrade_test").execute();
		new Q("create database upgrade_test").execute();
		load("MYSQL", server + "upgrade_test");
		assertUpgrades();
	}

	@Test
	void upgradesH2InOracleMode() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database while no connection is open; each H2 test
		// names its own database so none sees another's rows.
		load("ORACLE", "jdbc:h2:mem:upgrade;MODE=Oracle;DB_CLOSE_DELAY=-1");
		assertUpgrades();
	}

	@Test
	void migratesEveryRowOncePageByPage() throws Exception {
		// Expected counts: 2 script articles plus 200 give 202, image group 301 or video 401 plus
		// 200 give 201, and the script's one backup of video 401 plus 200 B5 rows and the B8 row
		// give 202; D equal to N shows that no old row was migrated twice.
		load("ORACLE", "jdbc:h2:mem:paging;MODE=Oracle;DB_CLOSE_DELAY=-1");
		// system_range is an H2 function, so this test can run only on H2.
		new Q("insert into ZCArticle(ID, Title) select X + 2000, 'Article' from system_range(1, 200)").execute();
		// More than a page of media whose new IDs sort after their old ones, and a second backup of video 401.
		new Q("insert into ZCImageGroup(ID, Title) select X + 301, 'Photos' from system_range(1, 200)").execute();
		new Q("insert into ZCVideo(ID, Title) select X + 401, 'Clip' from system_range(1, 200)").execute();
		new Q("insert into BZCVideo(ID, Title, BackupNo) select X + 401, 'Clip', 'B5' from system_range(1, 200)").execute();
		new Q("insert into BZCVideo(ID, Title, BackupNo) values(401, 'Clip', 'B8')").execute();
		From2_1To2_2.updateArticle();
		From2_1To2_2.updateImageGroup();
		From2_1To2_2.updateVideo();
		From2_1To2_2.updateBVideo();
		// Every old row has one content row, and each renumbered media row shares its ID with it.
		assertEquals("Article 202 202 | Image 201 201 | Video 201 201 | Backup 202 202 |",
				rows("select 'Article' T, count(*) N, count(distinct Prop4) D from ZCContent where ContentTypeID='Article'"
						+ " union all select 'Image', count(*), count(distinct c.Prop4) from ZCImageGroup m join ZCContent c on c.ID=m.ID"
						+ " union all select 'Video', count(*), count(distinct c.Prop4) from ZCVideo m join ZCContent c on c.ID=m.ID"
						+ " union all select 'Backup', count(*), count(distinct c.BackupNo || c.Prop4) from BZCVideo m"
						+ " join BZCContent c on c.ID=m.ID and c.BackupNo=m.BackupNo", "T", "N", "D"));
	}

	@Test
	void logsAFailedUpgradeWithItsCause() {
		// The empty database has none of the 2.1 tables, so the upgrade fails; the log must name
		// the failed step and carry the cause's text with ZCARTICLEBODY_RENAME, and report no
		// success.
		connect("ORACLE", "jdbc:h2:mem:empty;MODE=Oracle;DB_CLOSE_DELAY=-1");
		String output = capture(From2_1To2_2::updateOracle);
		assertTrue(output.contains("ERROR 更新Update22_12300.class执行失败") && output.contains("ZCARTICLEBODY_RENAME"), output);
		assertFalse(output.contains("执行成功"), output);
	}
}
