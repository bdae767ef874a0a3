/*
 * Upgrades a 2.1 database to the 2.2 layout by copying articles, specials, image groups, videos,
 * audio and attachments, and their backup tables, into the shared content table. Rows are written
 * as ZCContent records or BackupDAO wrappers, inserted in pages of 200. update() runs the live
 * migrations first, then the backup ones, and last a database-specific SQL batch that rebuilds the
 * per-type detail tables and rewrites link URLs. Every migrated row keeps its pre-migration ID in
 * Prop4, which the SQL batch uses to map old IDs to new ones. Image groups, videos, audio and
 * attachments also get new IDs, and their source rows are renumbered to match.
 */
package com.fenvoza.product.patch;

import com.fenvoza.contentcore.util.CatalogUtil;
import com.fenvoza.contentcore.util.ContentMaxNo;
import com.fenvoza.framework.Config;
import com.fenvoza.framework.Current;
import com.fenvoza.framework.data.DBConnConfig;
import com.fenvoza.framework.data.DBConnPoolManager;
import com.fenvoza.framework.data.DBUtil;
import com.fenvoza.framework.data.DataRow;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.extend.ExtendManager;
import com.fenvoza.framework.i18n.Lang;
import com.fenvoza.framework.orm.BackupDAO;
import com.fenvoza.framework.orm.DAOSet;
import com.fenvoza.framework.utility.Errorx;
import com.fenvoza.framework.utility.LogUtil;
import com.fenvoza.framework.utility.ObjectUtil;
import com.fenvoza.schema.ZCContent;

import java.util.StringTokenizer;

/**
 * 
 * 2.1正式版升级到 2.2正式版
 */
public class From2_1To2_2 {
	/**
	 * Standalone entry point. Configuration and extensions are started before update(), because
	 * update() reads the database connection settings and runs all its queries through the
	 * framework.
	 */
	public static void main(String[] args) {
		Config.setPluginContext(true);
		Config.loadConfig();
		ExtendManager.getInstance().start();
		update();
	}

	/**
	 * Order matters here. The backup migrations call getMaxID(), so running them after the live
	 * ones makes backup IDs start above the highest ID in either content table at that point. The
	 * SQL batch runs last because it reads the Prop4 values written here and drops the old
	 * special, video, audio and attachment tables.
	 */
	public static void update() {
		// 文稿
		updateArticle();

		// 专题
		updateSpecial();

		// 组图
		updateImageGroup();

		// 视频
		updateVideo();

		// 音频
		updateAudio();

		// 附件
		updateAttachment();

		// 以下是备份表
		// 文稿
		updateBArticle();

		// 专题
		updateBSpecial();

		// 组图
		updateBImageGroup();

		// 视频
		updateBVideo();

		// 音频
		updateBAudio();

		// 附件
		updateBAttachment();
		
		//sql处理 表名
		DBConnConfig dcc = DBConnPoolManager.getDBConnConfig();
		// Only MySQL and Oracle get the schema batch. For any other DBType the Java migration
		// still runs, but the detail tables are left as they were.
		if("MYSQL".equals(dcc.DBType)){
			updateMySql();
		}else if("ORACLE".equals(dcc.DBType)){
			updateOracle();
		}
		// This is printed whether or not the SQL batch committed; a failed commit is reported only
		// through Errorx and the log.
		System.out.println("2.1.11400升级到2.2.12300完成！！");
	}

	/**
	 * 文稿
	 */
	public static void updateArticle() {
		// The query text does not depend on ZCContent, so paging by index i stays stable while
		// content rows are inserted, unlike the types filtered with not in.
		Q q = new Q("select * from ZCArticle");
		int total = DBUtil.getCount(q);
		int pageSize = 200;
		// Pages are 200 rows. For a total of 450, i runs 0, 1 and 2, fetching 200, 200 and 50
		// rows; for a total of 0 the body never runs.
		for (int i = 0; pageSize * i < total; i++) {
			DataTable dt = q.fetch(pageSize, i);
			DAOSet<ZCContent> set = new DAOSet();
			// The column is renamed before setValue, so the old RelativeArticle value is carried
			// into the content field RelativeContent.
			dt.getDataColumn("RelativeArticle").setColumnName("RelativeContent");
			for (DataRow dr : dt) {
				ZCContent dao = new ZCContent();
				dao.setValue(dr);
				// There is no setID call, so the article keeps the ID copied from its row and
				// Prop4 holds the same value. id=prop4 is the condition the redirect rewrite in
				// the SQL batch selects on.
				dao.setContentTypeID("Article");
				dao.setProp4(dr.getString("ID"));
				set.add(dao);
				// Defaults fill only empty fields (branch 0001, priority 1, author admin); values
				// already present are kept.
				if (ObjectUtil.empty(dao.getBranchInnerCode())) {
					dao.setBranchInnerCode("0001");
				}
				if (ObjectUtil.empty(dao.getPriority())) {
					dao.setPriority("1");
				}
				if (ObjectUtil.empty(dao.getAuthor())) {
					dao.setAuthor("admin");
				}
			}
			// One batch insert is made per page of up to 200 records.
			set.insert();
		}
	}

	/**
	 * 专题
	 */
	public static void updateSpecial() {
		Q q = new Q("select * from ZCSpecial");
		int total = DBUtil.getCount(q);
		int pageSize = 200;
		for (int i = 0; pageSize * i < total; i++) {
			DataTable dt = q.fetch(pageSize, i);
			DAOSet<ZCContent> set = new DAOSet();
			// Info is carried over as the content Summary.
			dt.getDataColumn("Info").setColumnName("Summary");
			for (DataRow dr : dt) {
				// Each special gets a fresh ID from ContentMaxNo. ZCSpecial itself is not
				// renumbered, so the old ID survives only in Prop4.
				long newID = ContentMaxNo.getMaxID();
				ZCContent dao = new ZCContent();
				dao.setValue(dr);
				// The catalog inner code is looked up from the catalog ID that setValue copied out
				// of the row.
				dao.setCatalogInnerCode(CatalogUtil.getInnerCode(dao.getCatalogID()));
				dao.setLinkFlag("N");
				dao.setTemplateFlag("N");
				dao.setPublishFlag("Y");// 专题不需要审核
				dao.setContentTypeID("Special");
				dao.setProp4(dr.getString("ID"));
				if (ObjectUtil.empty(dao.getBranchInnerCode())) {
					dao.setBranchInnerCode("0001");
				}
				if (ObjectUtil.empty(dao.getPriority())) {
					dao.setPriority("1");
				}
				if (ObjectUtil.empty(dao.getAuthor())) {
					dao.setAuthor("admin");
				}
				// This is set last so it replaces the row's own ID copied by setValue.
				dao.setID(newID);
				set.add(dao);
			}
			set.insert();
		}
	}

	/**
	 * 组图
	 */
	public static void updateImageGroup() {
		// Groups whose ID already appears as Image content are skipped, so a second run takes only
		// groups not yet migrated.
		Q q = new Q("select * from ZCImageGroup where ID not in (select ID from ZCContent where ContentTypeID=?)", "Image");
		// total is counted once, before any row moves, and fixes how many page-0 fetches the loop
		// makes; a total of 450 gives three.
		int total = DBUtil.getCount(q);
		int pageSize = 200;
		for (int i = 0; pageSize * i < total; i++) {
			// Migrated rows leave q under their new content ID, so the next page is always page 0.
			DataTable dt = q.fetch(pageSize, 0);
			DAOSet<ZCContent> set = new DAOSet();
			dt.getDataColumn("RelaIDs").setColumnName("RelativeContent");
			dt.getDataColumn("Info").setColumnName("Summary");
			for (DataRow dr : dt) {
				ZCContent dao = new ZCContent();
				dao.setValue(dr);

				long newID = ContentMaxNo.getMaxID();
				// Images are repointed first, while the group still has its old ID to match on.
				// Both updates run as soon as they are called, before the page's set.insert().
				new Q("update ZCImage set GroupID=? where GroupID=?", newID, dr.get("ID")).execute();
				new Q("update ZCImageGroup set ID=? where ID=?", newID, dr.get("ID")).execute();

				dao.setLinkFlag("N");
				dao.setTemplateFlag("N");
				dao.setPublishFlag("Y");// 不需要审核
				dao.setContentTypeID("Image");
				// dr still holds the old ID after the updates above, so Prop4 records the
				// pre-migration value.
				dao.setProp4(dr.getString("ID"));
				if (ObjectUtil.empty(dao.getBranchInnerCode())) {
					dao.setBranchInnerCode("0001");
				}
				if (ObjectUtil.empty(dao.getPriority())) {
					dao.setPriority("1");
				}
				if (ObjectUtil.empty(dao.getAuthor())) {
					dao.setAuthor("admin");
				}
				// This replaces the old ID copied by setValue, so the content row matches the
				// renumbered ZCImageGroup row.
				dao.setID(newID);
				set.add(dao);
			}
			set.insert();
		}
	}

	/**
	 * 视频
	 */
	public static void updateVideo() {
		// Videos follow the image-group pattern except that there is no child table to repoint;
		// only the ZCVideo row itself is renumbered.
		Q q = new Q("select * from ZCVideo where ID not in (select ID from ZCContent where ContentTypeID=?)", "Video");
		int total = DBUtil.getCount(q);
		int pageSize = 200;
		for (int i = 0; pageSize * i < total; i++) {
			// Migrated rows leave q under their new content ID, so the next page is always page 0.
			DataTable dt = q.fetch(pageSize, 0);
			DAOSet<ZCContent> set = new DAOSet();
			dt.getDataColumn("RelaIDs").setColumnName("RelativeContent");
			dt.getDataColumn("Info").setColumnName("Summary");
			for (DataRow dr : dt) {
				ZCContent dao = new ZCContent();
				dao.setValue(dr);

				long newID = ContentMaxNo.getMaxID();
				// Renumbering keeps ZCVideo linked to its content record by ID, and the SQL batch
				// later copies ZCVideo rows under these IDs.
				new Q("update ZCVideo set ID=? where ID=?", newID, dr.get("ID")).execute();

				dao.setLinkFlag("N");
				dao.setTemplateFlag("N");
				dao.setPublishFlag("Y");// 不需要审核
				dao.setContentTypeID("Video");
				dao.setProp4(dr.getString("ID"));
				if (ObjectUtil.empty(dao.getBranchInnerCode())) {
					dao.setBranchInnerCode("0001");
				}
				if (ObjectUtil.empty(dao.getPriority())) {
					dao.setPriority("1");
				}
				if (ObjectUtil.empty(dao.getAuthor())) {
					dao.setAuthor("admin");
				}
				dao.setID(newID);
				set.add(dao);
			}
			set.insert();
		}
	}

	/**
	 * 音频
	 */
	public static void updateAudio() {
		// Audio follows the video pattern: the ZCAudio row is renumbered and the content type is
		// Audio.
		Q q = new Q("select * from ZCAudio where ID not in (select ID from ZCContent where ContentTypeID=?)", "Audio");
		int total = DBUtil.getCount(q);
		int pageSize = 200;
		for (int i = 0; pageSize * i < total; i++) {
			// Migrated rows leave q under their new content ID, so the next page is always page 0.
			DataTable dt = q.fetch(pageSize, 0);
			DAOSet<ZCContent> set = new DAOSet();
			dt.getDataColumn("RelaIDs").setColumnName("RelativeContent");
			dt.getDataColumn("Info").setColumnName("Summary");
			for (DataRow dr : dt) {
				ZCContent dao = new ZCContent();
				dao.setValue(dr);

				long newID = ContentMaxNo.getMaxID();
				new Q("update ZCAudio set ID=? where ID=?", newID, dr.get("ID")).execute();

				dao.setLinkFlag("N");
				dao.setTemplateFlag("N");
				dao.setPublishFlag("Y");// 不需要审核
				dao.setContentTypeID("Audio");
				dao.setProp4(dr.getString("ID"));
				if (ObjectUtil.empty(dao.getBranchInnerCode())) {
					dao.setBranchInnerCode("0001");
				}
				if (ObjectUtil.empty(dao.getPriority())) {
					dao.setPriority("1");
				}
				if (ObjectUtil.empty(dao.getAuthor())) {
					dao.setAuthor("admin");
				}
				dao.setID(newID);
				set.add(dao);
			}
			set.insert();
		}
	}

	/**
	 * 附件
	 */
	public static void updateAttachment() {
		// Attachments use the content type File, both in this filter and on the records written
		// below.
		Q q = new Q("select * from ZCAttachment where ID not in (select ID from ZCContent where ContentTypeID=?)", "File");
		int total = DBUtil.getCount(q);
		int pageSize = 200;
		for (int i = 0; pageSize * i < total; i++) {
			// Migrated rows leave q under their new content ID, so the next page is always page 0.
			DataTable dt = q.fetch(pageSize, 0);
			DAOSet<ZCContent> set = new DAOSet();
			dt.getDataColumn("RelaIDs").setColumnName("RelativeContent");
			dt.getDataColumn("Info").setColumnName("Summary");
			for (DataRow dr : dt) {
				ZCContent dao = new ZCContent();
				dao.setValue(dr);

				long newID = ContentMaxNo.getMaxID();
				// The ZCAttachment row takes the new content ID, so the later SQL copy carries it
				// over under that ID.
				new Q("update ZCAttachment set ID=? where ID=?", newID, dr.get("ID")).execute();

				dao.setLinkFlag("N");
				dao.setTemplateFlag("N");
				dao.setPublishFlag("Y");// 不需要审核
				dao.setContentTypeID("File");
				dao.setProp4(dr.getString("ID"));
				if (ObjectUtil.empty(dao.getBranchInnerCode())) {
					dao.setBranchInnerCode("0001");
				}
				if (ObjectUtil.empty(dao.getPriority())) {
					dao.setPriority("1");
				}
				if (ObjectUtil.empty(dao.getAuthor())) {
					dao.setAuthor("admin");
				}
				dao.setID(newID);
				set.add(dao);
			}
			set.insert();
		}
	}

	/**
	 * 拷贝数据以及修改数据库相关表
	 */
	public static void updateMySql() {
		// The *_rename tables must already exist with the new column sets. Order matters: data is
		// copied first, the old tables are dropped, and only then can the new tables take the old
		// names. Both branches read the 2.1 sourceurl into ExternalSource for video and audio.
		String executeSql ="INSERT INTO zcarticlebody_rename(ID,PageTitles,BodyText,CopyImageFlag)  SELECT ID,PageTitles,BodyText,CopyImageFlag FROM zcarticlebody;"
				+ "INSERT INTO bzcarticlebody_rename(ID,PageTitles,BodyText,CopyImageFlag,BackupNo ,BackupOperator,BackupTime ,BackupMemo )"
				+ "  SELECT ID,PageTitles,BodyText,CopyImageFlag,BackupNo ,BackupOperator,BackupTime ,BackupMemo  FROM bzcarticlebody;"
				+ "INSERT INTO zcspecial_rename(ID,Path,FileName,SchemaText)  SELECT ID,Path,FileName,SchemaText FROM zcspecial;"
				+ "INSERT INTO bzcspecial_rename(ID,Path,FileName,SchemaText,BackupNo ,BackupOperator,BackupTime ,BackupMemo ) "
				+ " SELECT ID,Path,FileName,SchemaText,BackupNo ,BackupOperator,BackupTime ,BackupMemo  FROM bzcspecial;"
				+ "INSERT INTO zcvideo_rename(ID,Path,FileName,OldFileName,Suffix,ConvertFlag,ConvertSuccess,IsOriginal,IsExternalURL,ExternalSource,System,FileSize,COUNT,Width,Height,Duration,ProduceTime)"
				+ "  SELECT ID,Path,FileName,OldFileName,Suffix,ConvertFlag,ConvertSuccess,IsOriginal,IsExternalURL,sourceurl,System,FileSize,COUNT,Width,Height,Duration,ProduceTime FROM zcvideo;"
				+ "INSERT INTO bzcvideo_rename(ID,Path,FileName,OldFileName,Suffix,ConvertFlag,ConvertSuccess,IsOriginal,IsExternalURL,ExternalSource,System,FileSize,COUNT,Width,Height,Duration,ProduceTime,BackupNo ,BackupOperator,BackupTime ,BackupMemo ) "
				+ " SELECT ID,Path,FileName,OldFileName,Suffix,ConvertFlag,ConvertSuccess,IsOriginal,IsExternalURL,sourceurl,System,FileSize,COUNT,Width,Height,Duration,ProduceTime,BackupNo ,BackupOperator,BackupTime ,BackupMemo  FROM bzcvideo;"
				+ "INSERT INTO zcaudio_rename(ID,Path,FileName,OldFileName,Suffix,IsExternalURL,ExternalSource,AlbumName,FileSize,Duration)"
				+ "  SELECT ID,Path,FileName,OldFileName,Suffix,IsExternalURL,sourceurl,AlbumName,FileSize,Duration FROM zcaudio;"
				+ "INSERT INTO bzcaudio_rename(ID,Path,FileName,OldFileName,Suffix,IsExternalURL,ExternalSource,AlbumName,FileSize,Duration,BackupNo ,BackupOperator,BackupTime ,BackupMemo)"
				+ "  SELECT ID,Path,FileName,OldFileName,Suffix,IsExternalURL,sourceurl,AlbumName,FileSize,Duration,BackupNo ,BackupOperator,BackupTime ,BackupMemo  FROM bzcaudio;"
				+ "INSERT INTO zcattachment_rename(ID,Path,FileName,OldFileName,suffix,IsExternalURL,ExternalSource,FileSize)"
				+ "  SELECT ID,Path,FileName,OldFileName,suffix,IsExternalURL,ExternalSource,FileSize FROM zcattachment;"
				+ "INSERT INTO bzcattachment_rename(ID,Path,FileName,OldFileName,suffix,IsExternalURL,ExternalSource,FileSize,BackupNo ,BackupOperator,BackupTime ,BackupMemo ) "
				+ " SELECT ID,Path,FileName,OldFileName,suffix,IsExternalURL,ExternalSource,FileSize,BackupNo ,BackupOperator,BackupTime ,BackupMemo  FROM bzcattachment;"
				+ "DROP TABLE IF EXISTS zcarticlebody;"
				+ "DROP TABLE IF EXISTS bzcarticlebody;"
				+ "DROP TABLE IF EXISTS zcspecial;"
				+ "DROP TABLE IF EXISTS bzcspecial;"
				+ "DROP TABLE IF EXISTS zcvideo;"
				+ "DROP TABLE IF EXISTS bzcvideo;"
				+ "DROP TABLE IF EXISTS zcaudio;"
				+ "DROP TABLE IF EXISTS bzcaudio;"
				+ "DROP TABLE IF EXISTS zcattachment;"
				+ "DROP TABLE IF EXISTS bzcattachment;"
				+ "RENAME TABLE zcarticlebody_rename TO zcarticlebody;"
				+ "RENAME TABLE bzcarticlebody_rename TO bzcarticlebody;"
				+ "RENAME TABLE zcspecial_rename TO zcspecial;"
				+ "RENAME TABLE bzcspecial_rename TO bzcspecial;"
				+ "RENAME TABLE zcvideo_rename TO zcvideo;"
				+ "RENAME TABLE bzcvideo_rename TO bzcvideo;"
				+ "RENAME TABLE zcaudio_rename TO zcaudio;"
				+ "RENAME TABLE bzcaudio_rename TO bzcaudio;"
				+ "RENAME TABLE zcattachment_rename TO zcattachment;"
				+ "RENAME TABLE bzcattachment_rename TO bzcattachment;";
		 
		// Rewrites the redirect URL of link content that kept its ID (id=prop4), has LinkFlag Y,
		// contains ZRL and an &ID= parameter, and does not contain Article. For a URL ending
		// Type=Video&ID=35, oldid is 35; url2 turns each & into AB; type is the text between Type=
		// and the first AB, here Video. If the Video content whose Prop4 is 35 now has ID 151, the
		// URL ends Type=Video&ID=151. Rows whose lookup finds nothing are deleted before the
		// replace.
		executeSql+="create table temp123(contentid int ,oldid int ,rewid int,type varchar(50) ,url varchar(300),url2 varchar(300));"
				+ "insert into temp123  select id,substr(redirecturl,instr(redirecturl,'ID=')+3),0 ,'',redirecturl,redirecturl from zccontent  where id=prop4 "
				+ " and linkflag='Y' and instr(redirecturl,'ZRL')>0 and instr(replace(redirecturl,'&','@@'),'@@ID=')>0 and instr(redirecturl,'Article')<1;"
				+ "update temp123 set url2=replace(url,'&','AB');"
				+ "\tupdate temp123 set type=substr(url2,instr(url2,'Type=')+5,instr(url2,'AB')-instr(url2,'Type=')-5);"
				+ "\tupdate temp123 t set t.rewid=(select distinct c.id from zccontent c where t.oldid=c.prop4 and c.contenttypeid=t.type);"
				+ "delete from temp123 where rewid is null;"
				+ "update temp123 set url=replace(url,oldid,rewid);"
				+ "update zccontent c set c.redirecturl=(select t.url from temp123 t where t.contentid=c.id) where c.id=c.prop4"
				+ " and c.linkflag='Y' and instr(c.redirecturl,'ZRL')>0 and instr(replace(c.redirecturl,'&','@@'),'@@ID=')>0 and instr(c.redirecturl,'Article')<1  ;"
				+ "drop table temp123";
		// The whole batch is echoed to standard output before it is queued.
		System.out.println(executeSql);
		// Each token between semicolons is one statement and empty tokens are skipped, so the
		// final statement needs no trailing semicolon. No statement here may itself contain a
		// semicolon.
		StringTokenizer token = new StringTokenizer(executeSql, ";");
		while (token.hasMoreElements()) {
			// Statements are queued on the current transaction, which commits them together below.
			Current.getTransaction().add(new Q(token.nextToken().replaceAll(";", "")));
		}
		// If the commit fails, the transaction's exception message goes to the error log and to
		// Errorx; nothing is retried.
		if (Current.getTransaction().commit()) {
			LogUtil.info("2.1-2.2更新" + Lang.get("Common.ExecuteSuccess"));
		} else {
			Errorx.addError("更新Update22_12300.class" + Lang.get("Common.ExecuteFailed"));
			LogUtil.error("更新Update22_12300.class" + Lang.get("Common.ExecuteFailed") + Current.getTransaction().getExceptionMessage());
		}
	}
	
	/**
	 * Same steps as updateMySql in Oracle syntax: DROP TABLE with cascade constraints instead of
	 * IF EXISTS, ALTER TABLE ... RENAME TO instead of RENAME TABLE, and varchar2 columns.
	 */
	public static void updateOracle(){
		String executeSql="INSERT INTO zcarticlebody_rename(ID,PageTitles,BodyText,CopyImageFlag)  SELECT ID,PageTitles,BodyText,CopyImageFlag FROM zcarticlebody;"
				+ "INSERT INTO bzcarticlebody_rename(ID,PageTitles,BodyText,CopyImageFlag,BackupNo ,BackupOperator,BackupTime ,BackupMemo )"
				+ "  SELECT ID,PageTitles,BodyText,CopyImageFlag,BackupNo ,BackupOperator,BackupTime ,BackupMemo  FROM bzcarticlebody;"
				+ "INSERT INTO zcspecial_rename(ID,Path,FileName,SchemaText)  SELECT ID,Path,FileName,SchemaText FROM zcspecial;"
				+ "INSERT INTO bzcspecial_rename(ID,Path,FileName,SchemaText,BackupNo ,BackupOperator,BackupTime ,BackupMemo ) "
				+ " SELECT ID,Path,FileName,SchemaText,BackupNo ,BackupOperator,BackupTime ,BackupMemo  FROM bzcspecial;"
				+ "INSERT INTO zcvideo_rename(ID,Path,FileName,OldFileName,Suffix,ConvertFlag,ConvertSuccess,IsOriginal,IsExternalURL,ExternalSource,System,FileSize,COUNT,Width,Height,Duration,ProduceTime)"
				+ "  SELECT ID,Path,FileName,OldFileName,Suffix,ConvertFlag,ConvertSuccess,IsOriginal,IsExternalURL,sourceurl,System,FileSize,COUNT,Width,Height,Duration,ProduceTime FROM zcvideo;"
				+ "INSERT INTO bzcvideo_rename(ID,Path,FileName,OldFileName,Suffix,ConvertFlag,ConvertSuccess,IsOriginal,IsExternalURL,ExternalSource,System,FileSize,COUNT,Width,Height,Duration,ProduceTime,BackupNo ,BackupOperator,BackupTime ,BackupMemo ) "
				+ " SELECT ID,Path,FileName,OldFileName,Suffix,ConvertFlag,ConvertSuccess,IsOriginal,IsExternalURL,sourceurl,System,FileSize,COUNT,Width,Height,Duration,ProduceTime,BackupNo ,BackupOperator,BackupTime ,BackupMemo  FROM bzcvideo;"
				+ "INSERT INTO zcaudio_rename(ID,Path,FileName,OldFileName,Suffix,IsExternalURL,ExternalSource,AlbumName,FileSize,Duration)"
				+ "  SELECT ID,Path,FileName,OldFileName,Suffix,IsExternalURL,sourceurl,AlbumName,FileSize,Duration FROM zcaudio;"
				+ "INSERT INTO bzcaudio_rename(ID,Path,FileName,OldFileName,Suffix,IsExternalURL,ExternalSource,AlbumName,FileSize,Duration,BackupNo ,BackupOperator,BackupTime ,BackupMemo)"
				+ "  SELECT ID,Path,FileName,OldFileName,Suffix,IsExternalURL,sourceurl,AlbumName,FileSize,Duration,BackupNo ,BackupOperator,BackupTime ,BackupMemo  FROM bzcaudio;"
				+ "INSERT INTO zcattachment_rename(ID,Path,FileName,OldFileName,suffix,IsExternalURL,ExternalSource,FileSize)"
				+ "  SELECT ID,Path,FileName,OldFileName,suffix,IsExternalURL,ExternalSource,FileSize FROM zcattachment;"
				+ "INSERT INTO bzcattachment_rename(ID,Path,FileName,OldFileName,suffix,IsExternalURL,ExternalSource,FileSize,BackupNo ,BackupOperator,BackupTime ,BackupMemo ) "
				+ " SELECT ID,Path,FileName,OldFileName,suffix,IsExternalURL,ExternalSource,FileSize,BackupNo ,BackupOperator,BackupTime ,BackupMemo  FROM bzcattachment;"
				+ "DROP TABLE  zcarticlebody cascade constraints;"
				+ "DROP TABLE  bzcarticlebody cascade constraints;"
				+ "DROP TABLE  zcspecial cascade constraints;"
				+ "DROP TABLE  bzcspecial cascade constraints;"
				+ "DROP TABLE  zcvideo cascade constraints;"
				+ "DROP TABLE  bzcvideo cascade constraints;"
				+ "DROP TABLE  zcaudio cascade constraints;"
				+ "DROP TABLE  bzcaudio cascade constraints;"
				+ "DROP TABLE  zcattachment cascade constraints;"
				+ "DROP TABLE  bzcattachment cascade constraints;"
				+ "ALTER TABLE zcarticlebody_rename RENAME TO zcarticlebody;"
				+ "ALTER TABLE bzcarticlebody_rename  RENAME TO bzcarticlebody;"
				+ "ALTER TABLE zcspecial_rename  RENAME TO zcspecial;"
				+ "ALTER TABLE bzcspecial_rename RENAME TO bzcspecial;"
				+ "ALTER TABLE zcvideo_rename RENAME TO zcvideo;"
				+ "ALTER TABLE bzcvideo_rename RENAME TO bzcvideo;"
				+ "ALTER TABLE zcaudio_rename RENAME TO zcaudio;"
				+ "ALTER TABLE bzcaudio_rename RENAME TO bzcaudio;"
				+ "ALTER TABLE zcattachment_rename RENAME TO zcattachment;"
				+ "ALTER TABLE bzcattachment_rename RENAME TO bzcattachment;";
		// The Oracle temp table holds url in 200 characters, against 300 for MySQL. The rest of
		// the URL rewrite matches the MySQL branch statement for statement.
		executeSql+="create table temp123(contentid int ,oldid int ,rewid int,type varchar2(50) ,url varchar2(200),url2 varchar2(300));"
				+ "insert into temp123  select id,substr(redirecturl,instr(redirecturl,'ID=')+3),0 ,'',redirecturl,redirecturl from zccontent  where id=prop4"
				+ " and linkflag='Y' and instr(redirecturl,'ZRL')>0 and instr(replace(redirecturl,'&','@@'),'@@ID=')>0 and instr(redirecturl,'Article')<1;"
				+ "update temp123 set url2=replace(url,'&','AB');"
				+ "\tupdate temp123 set type=substr(url2,instr(url2,'Type=')+5,instr(url2,'AB',1)-instr(url2,'Type=')-5);"
				+ "\tupdate temp123 t set t.rewid=(select distinct c.id from zccontent c where t.oldid=c.prop4 and c.contenttypeid=t.type);"
				+ "delete from temp123 where rewid is null;"
				+ "update temp123 set url=replace(url,oldid,rewid);"
				+ "update zccontent c set c.redirecturl=(select t.url from temp123 t where t.contentid=c.id) where c.id=c.prop4"
				+ " and c.linkflag='Y' and instr(c.redirecturl,'ZRL')>0 and instr(replace(c.redirecturl,'&','@@'),'@@ID=')>0 and instr(c.redirecturl,'Article')<1;"
				+ "drop table temp123";
				
		
		System.out.println(executeSql);
		// Split and committed the same way as the MySQL batch.
		StringTokenizer token = new StringTokenizer(executeSql, ";");
		while (token.hasMoreElements()) {
			Current.getTransaction().add(new Q(token.nextToken().replaceAll(";", "")));
		}
		if (Current.getTransaction().commit()) {
			LogUtil.info("2.1-2.2更新" + Lang.get("Common.ExecuteSuccess"));
		} else {
			Errorx.addError("更新Update22_12300.class" + Lang.get("Common.ExecuteFailed"));
			LogUtil.error("更新Update22_12300.class" + Lang.get("Common.ExecuteFailed") + Current.getTransaction().getExceptionMessage());
		}
	}

	/**
	 * 备份文稿
	 */
	public static void updateBArticle() {
		// Backup articles are not renumbered, like the live ones. BackupDAO fields are set through
		// setV with column names instead of typed setters.
		Q q = new Q("select * from BZCArticle");
		int total = DBUtil.getCount(q);
		int pageSize = 200;
		for (int i = 0; pageSize * i < total; i++) {
			DataTable dt = q.fetch(pageSize, i);
			DAOSet<BackupDAO<ZCContent>> set = new DAOSet();
			dt.getDataColumn("RelativeArticle").setColumnName("RelativeContent");
			for (DataRow dr : dt) {
				// setValue(dr) copies the row's columns first, so the defaults decided from dr below
				// are not overwritten by its empty values.
				BackupDAO<ZCContent> dao = new BackupDAO(ZCContent.class);
				dao.setValue(dr);
				dao.setV("ContentTypeID", "Article");
				dao.setV("prop4", dr.getString("ID"));
				if (ObjectUtil.empty(dr.getString("BranchInnerCode"))) {
					dao.setV("BranchInnerCode", "0001");
				}
				if (ObjectUtil.empty(dr.getString("Priority"))) {
					dao.setV("Priority", "1");
				}
				if (ObjectUtil.empty(dr.getString("Author"))) {
					dao.setV("Author", "admin");
				}
				set.add(dao);
			}
			set.insert();
		}
	}

	/**
	 * 备份专题
	 */
	public static void updateBSpecial() {
		Q q = new Q("select * from BZCSpecial");
		int total = DBUtil.getCount(q);
		int pageSize = 200;
		// getMaxID() is read once here and the counter then climbs locally, so these IDs do not
		// come from ContentMaxNo. If the maxima are 120 and 150, the first backup special gets 151
		// and the next 152.
		int maxID = getMaxID();
		for (int i = 0; pageSize * i < total; i++) {
			DataTable dt = q.fetch(pageSize, i);
			DAOSet<BackupDAO<ZCContent>> set = new DAOSet();
			dt.getDataColumn("Info").setColumnName("Summary");
			for (DataRow dr : dt) {

				BackupDAO<ZCContent> dao = new BackupDAO(ZCContent.class);
				dao.setValue(dr);
				// The inner code is derived from the CatalogID in the source row.
				dao.setV("CatalogInnerCode", CatalogUtil.getInnerCode(dr.getString("CatalogID")));
				dao.setV("LinkFlag", "N");
				dao.setV("TemplateFlag", "N");
				dao.setV("PublishFlag", "Y");
				dao.setV("ContentTypeID", "Special");
				dao.setV("Prop4", dr.getString("ID"));
				if (ObjectUtil.empty(dao.getV("BranchInnerCode"))) {
					dao.setV("BranchInnerCode", "0001");
				}
				if (ObjectUtil.empty(dao.getV("Priority"))) {
					dao.setV("Priority", "1");
				}
				if (ObjectUtil.empty(dao.getV("Author"))) {
					dao.setV("Author", "admin");
				}
				// Post-increment: the row takes the current maxID, then the counter moves on.
				dao.setV("ID", maxID++);
				set.add(dao);
			}
			set.insert();
		}
	}

	/**
	 * 备份组图
	 */
	public static void updateBImageGroup() {
		// Backup groups are excluded by ID against BZCContent, not ZCContent.
		Q q = new Q("select * from BZCImageGroup where ID not in (select ID from BZCContent where ContentTypeID=?)", "Image");
		int total = DBUtil.getCount(q);
		// getMaxID() is called afresh in each backup method, so it sees the rows inserted by the
		// methods that ran before it.
		int maxID = getMaxID();
		int pageSize = 200;
		for (int i = 0; pageSize * i < total; i++) {
			// Migrated rows leave q under their new content ID, so the next page is always page 0.
			DataTable dt = q.fetch(pageSize, 0);
			DAOSet<BackupDAO<ZCContent>> set = new DAOSet();
			dt.getDataColumn("RelaIDs").setColumnName("RelativeContent");
			dt.getDataColumn("Info").setColumnName("Summary");
			for (DataRow dr : dt) {
				BackupDAO<ZCContent> dao = new BackupDAO(ZCContent.class);
				dao.setValue(dr);
				dao.setV("LinkFlag", "N");
				dao.setV("TemplateFlag", "N");
				dao.setV("PublishFlag", "Y");
				dao.setV("ContentTypeID", "Image");
				dao.setV("Prop4", dr.getString("ID"));
				if (ObjectUtil.empty(dao.getV("BranchInnerCode"))) {
					dao.setV("BranchInnerCode", "0001");
				}
				if (ObjectUtil.empty(dao.getV("Priority"))) {
					dao.setV("Priority", "1");
				}
				if (ObjectUtil.empty(dao.getV("Author"))) {
					dao.setV("Author", "admin");
				}
				dao.setV("ID", maxID++);
				set.add(dao);

				// This runs after setV("ID"), so the new ID is read back from the DAO. Images are
				// repointed while the group row still has its old ID.
				new Q("update BZCImage set GroupID=? where GroupID=?", dao.getV("ID"), dr.get("ID")).execute();
				// BackupNo limits the renumbering to this one backup version of the group.
				new Q("update BZCImageGroup set ID=? where ID=? and BackupNo=?", dao.getV("ID"), dr.get("ID"), dr.get("BackupNo")).execute();
			}
			set.insert();
		}
	}

	/**
	 * 备份视频
	 */
	public static void updateBVideo() {
		Q q = new Q("select * from BZCVideo where ID not in (select ID from BZCContent where ContentTypeID=?)", "Video");
		int total = DBUtil.getCount(q);
		int maxID = getMaxID();
		int pageSize = 200;
		for (int i = 0; pageSize * i < total; i++) {
			// Migrated rows leave q under their new content ID, so the next page is always page 0.
			DataTable dt = q.fetch(pageSize, 0);
			DAOSet<BackupDAO<ZCContent>> set = new DAOSet();
			dt.getDataColumn("RelaIDs").setColumnName("RelativeContent");
			dt.getDataColumn("Info").setColumnName("Summary");
			for (DataRow dr : dt) {
				BackupDAO<ZCContent> dao = new BackupDAO(ZCContent.class);
				dao.setValue(dr);
				dao.setV("LinkFlag", "N");
				dao.setV("TemplateFlag", "N");
				dao.setV("PublishFlag", "Y");
				dao.setV("ContentTypeID", "Video");
				dao.setV("Prop4", dr.getString("ID"));
				if (ObjectUtil.empty(dao.getV("BranchInnerCode"))) {
					dao.setV("BranchInnerCode", "0001");
				}
				if (ObjectUtil.empty(dao.getV("Priority"))) {
					dao.setV("Priority", "1");
				}
				if (ObjectUtil.empty(dao.getV("Author"))) {
					dao.setV("Author", "admin");
				}
				dao.setV("ID", maxID++);
				set.add(dao);
				// Only the backup row with this row's ID and BackupNo takes the new content ID.
				new Q("update BZCVideo set ID=? where ID=? and BackupNo=?", dao.getV("ID"), dr.get("ID"), dr.get("BackupNo")).execute();
			}
			set.insert();
		}
	}

	/**
	 * 备份音频
	 */
	public static void updateBAudio() {
		Q q = new Q("select * from BZCAudio where ID not in (select ID from BZCContent where ContentTypeID=?)", "Audio");
		int total = DBUtil.getCount(q);
		int pageSize = 200;
		int maxID = getMaxID();
		for (int i = 0; pageSize * i < total; i++) {
			// Migrated rows leave q under their new content ID, so the next page is always page 0.
			DataTable dt = q.fetch(pageSize, 0);
			DAOSet<BackupDAO<ZCContent>> set = new DAOSet();
			dt.getDataColumn("RelaIDs").setColumnName("RelativeContent");
			dt.getDataColumn("Info").setColumnName("Summary");
			for (DataRow dr : dt) {
				BackupDAO<ZCContent> dao = new BackupDAO(ZCContent.class);
				dao.setValue(dr);
				dao.setV("LinkFlag", "N");
				dao.setV("TemplateFlag", "N");
				dao.setV("PublishFlag", "Y");
				dao.setV("ContentTypeID", "Audio");
				dao.setV("Prop4", dr.getString("ID"));
				if (ObjectUtil.empty(dao.getV("BranchInnerCode"))) {
					dao.setV("BranchInnerCode", "0001");
				}
				if (ObjectUtil.empty(dao.getV("Priority"))) {
					dao.setV("Priority", "1");
				}
				if (ObjectUtil.empty(dao.getV("Author"))) {
					dao.setV("Author", "admin");
				}
				dao.setV("ID", maxID++);
				set.add(dao);
				// Only the backup row with this row's ID and BackupNo takes the new content ID.
				new Q("update BZCAudio set ID=? where ID=? and BackupNo=?", dao.getV("ID"), dr.get("ID"), dr.get("BackupNo")).execute();
			}
			set.insert();
		}
	}

	/**
	 * 备份附件
	 */
	public static void updateBAttachment() {
		Q q = new Q("select * from BZCAttachment where ID not in (select ID from BZCContent where ContentTypeID=?)", "File");
		int total = DBUtil.getCount(q);
		int pageSize = 200;
		// Numbering continues above every ID in both content tables, including those the backup
		// audio rows have just taken.
		int maxID = getMaxID();
		for (int i = 0; pageSize * i < total; i++) {
			// Migrated rows leave q under their new content ID, so the next page is always page 0.
			DataTable dt = q.fetch(pageSize, 0);
			DAOSet<BackupDAO<ZCContent>> set = new DAOSet();
			dt.getDataColumn("RelaIDs").setColumnName("RelativeContent");
			dt.getDataColumn("Info").setColumnName("Summary");
			for (DataRow dr : dt) {
				BackupDAO<ZCContent> dao = new BackupDAO(ZCContent.class);
				dao.setValue(dr);
				dao.setV("LinkFlag", "N");
				dao.setV("TemplateFlag", "N");
				dao.setV("PublishFlag", "Y");
				dao.setV("ContentTypeID", "File");
				dao.setV("Prop4", dr.getString("ID"));
				if (ObjectUtil.empty(dao.getV("BranchInnerCode"))) {
					dao.setV("BranchInnerCode", "0001");
				}
				if (ObjectUtil.empty(dao.getV("Priority"))) {
					dao.setV("Priority", "1");
				}
				if (ObjectUtil.empty(dao.getV("Author"))) {
					dao.setV("Author", "admin");
				}
				dao.setV("ID", maxID++);
				set.add(dao);
				// Only the backup row with this row's ID and BackupNo takes the new content ID.
				new Q("update BZCAttachment set ID=? where ID=? and BackupNo=?", dao.getV("ID"), dr.get("ID"), dr.get("BackupNo")).execute();
			}
			set.insert();
		}
	}

	/**
	 * 获取文档最大ID(正式表&备份表)
	 */
	public static int getMaxID() {
		// select max(id) yields one row with one column, which is read at position (0, 0).
		DataTable ztable = new Q("select max(id) from zccontent").executeDataTable();
		DataTable btable = new Q("select max(id) from bzccontent").executeDataTable();
		int zmaxID = ztable.getInt(0, 0);
		int bmaxID = btable.getInt(0, 0);
		// The larger maximum plus one: maxima 120 and 150 give 151, and equal maxima of 150 also
		// give 151.
		return zmaxID > bmaxID ? zmaxID + 1 : bmaxID + 1;
	}

}
