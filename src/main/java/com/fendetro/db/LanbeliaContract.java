/*
 * Describes the app's SQLite schema in one place: content URI parts, a registry of table classes
 * with their column names, and annotations from which CREATE statements are built. Each table is a
 * nested class extending AbstractTable. Its public static String fields hold column names and are
 * tagged with TableColumn, and the class carries a Table annotation with its name. The static
 * block fills two maps keyed by table class, one for names and one for column sets, which
 * getTables, getTableName and getTableColumns read. getCreateStatments instead reflects over one
 * class's annotations, so the hand-written registry and the annotations must be kept in step.
 */
package com.fendetro.db;

import android.net.Uri;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 所有数据库操作的有关数据都应该放在这个类中，包括URL也应该在这里声明。
 * 
 */
public class LanbeliaContract {
	/** 数据库Schema */
	public static final String SCHEME = "content";

	/** 当前数据库版本号 */
	public static final int DB_VERSION = 2;

	/** 数据库Provider的名字 */
	public static final String AUTHORITY = "com.lanbelia.db.fendetro";

	/** 数据库的Uri */
	public static final Uri CONTENT_URI = Uri.parse(SCHEME + "://"
			+ AUTHORITY);

	/** 法律资讯的内容地址 */
	public static final String LAWINFO_CONTENT_URI = "law_info/";
	
	/** 火灾防控的内容地址 */
	public static final String FIRECONTRAL_CONTENT_URI = "fire_info/";
	
	/** 法律资讯的收藏夹地址 */
	public static final String COLLECTS_URI = "collects/";
	
	/** 图片按照URL存储的内容地址 */
	public static final String PICTURE_DB_CONTENT_URI = "picture_db/";
	
	/** 图片存储到SDCard的内容地址 */
	public static final String PICTURE_SDCARD_CONTENT_URI = "picture_sdcard/";

	/**
	 * 所有表的定义都放在这个类的下面
	 */
	public static final class Tables {
		/** 用来存放所有注册表的Annotation注解元组 */
		private static final HashMap<Class<? extends AbstractTable>, String> tableNames = new HashMap<Class<? extends AbstractTable>, String>();
		
		/** 用来存放所有注册表中列的元组 */
		private static final HashMap<Class<? extends AbstractTable>, HashSet<String>> tableFields = new HashMap<Class<? extends AbstractTable>, HashSet<String>>();

		/*************************************************************************
		 * 所有新表的注册，如果忘记注册，可能出现各种问题，特别是在query操作上。
		 *************************************************************************/
		
		static {
			/**
			 * register PictureToDBTable
			 */
			tableNames.put(PictureToDBTable.class, PictureToDBTable.TABLE_NAME);

			// This set is typed by hand and is not derived from the annotations, so a column added
			// to PictureToDBTable is created in the table by getCreateStatments but is absent from
			// getTableColumns until it is also added here.
			HashSet<String> pictureDBTableColumns = new HashSet<String>();
			pictureDBTableColumns.add(PictureToDBTable.URL);
			pictureDBTableColumns.add(PictureToDBTable.BYTESTR);
			pictureDBTableColumns.add(PictureToDBTable._ID);

			tableFields.put(PictureToDBTable.class, pictureDBTableColumns);
			
			/**
			 * register PictureToSDCardTable
			 */
			tableNames.put(PictureToSDCardTable.class, PictureToSDCardTable.TABLE_NAME);

			// Same registration pattern as above; the set holds url, path and _id for the
			// picture_sdcard table.
			HashSet<String> pictureSDCardTableColumns = new HashSet<String>();
			pictureSDCardTableColumns.add(PictureToSDCardTable.URL);
			pictureSDCardTableColumns.add(PictureToSDCardTable.PATH);
			pictureSDCardTableColumns.add(PictureToSDCardTable._ID);

			tableFields.put(PictureToSDCardTable.class, pictureSDCardTableColumns);
			
			/**
			 * register LawInfoTable  
			 */
			tableNames.put(LawInfoTable.class, LawInfoTable.TABLE_NAME);
			
			// LawInfoTable and FireContralTable declare the same seven columns plus _id, so their
			// two sets are built identically and only the map key differs.
			HashSet<String> lawinfoTableColumns = new HashSet<String>();
			lawinfoTableColumns.add(LawInfoTable.PIC);
			lawinfoTableColumns.add(LawInfoTable.TITLE);
			lawinfoTableColumns.add(LawInfoTable.CREATETIME);
			lawinfoTableColumns.add(LawInfoTable.INTRODUCTION);
			lawinfoTableColumns.add(LawInfoTable.PIC_SMALL);
			lawinfoTableColumns.add(LawInfoTable.ISREAD);
			lawinfoTableColumns.add(LawInfoTable.ISRECOMMEND);
			lawinfoTableColumns.add(LawInfoTable._ID);		
			tableFields.put(LawInfoTable.class, lawinfoTableColumns);
			
			/**
			 * register FireContralTable  
			 */
			tableNames.put(FireContralTable.class, FireContralTable.TABLE_NAME);
			
			HashSet<String> fireContraltableColumns = new HashSet<String>();
			fireContraltableColumns.add(FireContralTable.PIC);
			fireContraltableColumns.add(FireContralTable.TITLE);
			fireContraltableColumns.add(FireContralTable.CREATETIME);
			fireContraltableColumns.add(FireContralTable.INTRODUCTION);
			fireContraltableColumns.add(FireContralTable.PIC_SMALL);
			fireContraltableColumns.add(FireContralTable.ISREAD);
			fireContraltableColumns.add(FireContralTable.ISRECOMMEND);
			fireContraltableColumns.add(FireContralTable._ID);		
			tableFields.put(FireContralTable.class, fireContraltableColumns);
			
			/**
			 * register CollectsTable
			 */
			tableNames.put(CollectsTable.class, CollectsTable.TABLE_NAME);
			
			// CollectsTable has just two columns of its own, so its set has three entries counting
			// _id.
			HashSet<String> collectsTableColumns = new HashSet<String>();
			collectsTableColumns.add(CollectsTable.JSONCONTENT);
			collectsTableColumns.add(CollectsTable.TITLE);
			collectsTableColumns.add(CollectsTable._ID);		
			tableFields.put(CollectsTable.class, collectsTableColumns);
		}

		/**
		 * Returns the live key set of the HashMap, so iteration follows hash order rather than
		 * registration order, and removing an element from it removes that table from the
		 * registry.
		 */
		public static final Set<Class<? extends AbstractTable>> getTables() {
			return tableNames.keySet();
		}

		/**
		 * Yields null for a class that was never put into the static block.
		 */
		public static final String getTableName(Class<? extends AbstractTable> table) {
			return tableNames.get(table);
		}
		
		/**
		 * Hands out the stored set itself, so a caller that adds or removes names changes what
		 * later callers see; null for an unregistered class.
		 */
		public static final HashSet<String> getTableColumns(Class<? extends AbstractTable> table) {
			return tableFields.get(table);
		}

		/** 
		 * 注册表信息注释<br>
		 * 
		 * name:表名<br>
		 * 
		 */
		@Retention(RetentionPolicy.RUNTIME)
		protected @interface Table {
			/**
			 * getCreateStatments reads this through getAnnotation, which can see it at run time
			 * only because of the RUNTIME retention. Each table points it at its own TABLE_NAME,
			 * so the created name equals the one in the registry.
			 */
			String name();
		}

		/** 
		 * 表字段定义注释<br>
		 * 
		 * type:字段类型<br>
		 * isPrimary:是否为主键<br>
		 * isNotNull:字段是否可以为空<br>
		 * isUnique:字段属性是否为唯一<br>
		 * isIndex:是否建立索引
		 * 
		 */
		@Retention(RetentionPolicy.RUNTIME)
		protected @interface TableColumn {
			/**
			 * Each constant is written into CREATE TABLE as the SQL type of the same spelling.
			 */
			enum Types {
				INTEGER, TEXT, BLOB, DATETIME, REAL;
			};

			Types type();

			/**
			 * When true, getCreateStatments emits PRIMARY KEY and ignores isNotNull and isUnique
			 * for that column.
			 */
			boolean isPrimary() default false;

			boolean isNotNull() default false;

			boolean isUnique() default false;

			/**
			 * Checked apart from the other flags; each true value adds one CREATE INDEX statement
			 * after the CREATE TABLE.
			 */
			boolean isIndex() default false;
		}

		/*************************************************************************
		 * 所有数据库操作都会使用到的字段已经在此声明<br>
		 * _ID:每张表都要有一个主键<br>
		 *************************************************************************/
		public static abstract class AbstractTable {
			/**
			 * getFields includes public fields inherited from superclasses, so every subclass gets
			 * an _id INTEGER PRIMARY KEY column without declaring it.
			 */
			@TableColumn(type = TableColumn.Types.INTEGER, isPrimary = true)
			public static final String _ID = "_id";
		}

		/*************************************************************************
		 * 已定义的表, 如果有升级，再在后面添加
		 *************************************************************************/
		
		/**
		 * 法律资讯表
		 */
		@Table(name = LawInfoTable.TABLE_NAME)
		public static class LawInfoTable extends AbstractTable {
			/**
			 * Carries no TableColumn, so getCreateStatments skips it even though it is a public
			 * static String.
			 */
			public static final String TABLE_NAME = "lawInfotable";
		
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String TITLE = "title";//标题
		
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String CREATETIME = "createtime";//创建时间
		
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String INTRODUCTION = "introduction";//内容介绍
		
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String PIC_SMALL = "pic_small";//小图片
		
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String PIC = "pic";//大图片
			
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String ISREAD = "isread";//是否已读
			
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String ISRECOMMEND = "isrecommend";//是否推荐
			
		}
		
		/**
		 * 消防常识表
		 */
		@Table(name = FireContralTable.TABLE_NAME)
		public static class FireContralTable extends AbstractTable {
			public static final String TABLE_NAME = "firecontraltable";
		
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String TITLE = "title";//标题
		
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String CREATETIME = "createtime";//创建时间
		
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String INTRODUCTION = "introduction";//内容介绍
		
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String PIC_SMALL = "pic_small";//小图片
		
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String PIC = "pic";//大图片
			
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String ISREAD = "isread";//是否已读
			
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String ISRECOMMEND = "isrecommend";//是否推荐
			
		}
		
		/**
		 * 收藏夹表
		 */
		@Table(name = CollectsTable.TABLE_NAME)
		public static class CollectsTable extends AbstractTable {
			public static final String TABLE_NAME = "collectstable";
		
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String TITLE = "title";//标题
		
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String JSONCONTENT = "jsoncontent";//JSON内容
		
		}
		
		/**
		 * 图片存与DB表
		 */
		@Table(name = PictureToDBTable.TABLE_NAME)
		public static class PictureToDBTable extends AbstractTable {
			public static final String TABLE_NAME = "picture_db";

			/**
			 * Produces url TEXT NOT NULL UNIQUE plus the index idx_url_picture_db on
			 * picture_db(url).
			 */
			@TableColumn(type = TableColumn.Types.TEXT, isNotNull = true, isUnique = true, isIndex = true)
			public static final String URL = "url";

			@TableColumn(type = TableColumn.Types.BLOB)
			public static final String BYTESTR = "byteStr";

		}
		
		/**
		 * 图片存与SDCard表
		 */
		@Table(name = PictureToSDCardTable.TABLE_NAME)
		public static class PictureToSDCardTable extends AbstractTable {
			public static final String TABLE_NAME = "picture_sdcard";

			/**
			 * Here url is not unique, so several rows may share one URL, while path is unique and
			 * every row has its own path.
			 */
			@TableColumn(type = TableColumn.Types.TEXT, isNotNull = true, isIndex = true)
			public static final String URL = "url";

			@TableColumn(type = TableColumn.Types.TEXT, isNotNull = true, isUnique = true, isIndex = true)
			public static final String PATH = "path";
		}

		/**
		 * Builds the CREATE TABLE statement for one annotated table class, followed by one CREATE
		 * INDEX per indexed column. The list always has the table statement first, because
		 * LanbeliaDB's onCreate runs the statements in order and the indexes need the table.
		 * Throws IllegalArgumentException when the class lacks a Table annotation.
		 */
		public static final List<String> getCreateStatments(
				Class<? extends AbstractTable> table) {
			Table tbl = table.getAnnotation(Table.class);
			List<String> stmts = new ArrayList<String>();
			List<String> idxStmts = new ArrayList<String>();
			if (tbl == null) {
				throw new IllegalArgumentException("No 'name' annotation for table: " + table.getSimpleName());
			}

			StringBuilder sbCreate = new StringBuilder();
			String tableName = tbl.name();
			sbCreate.append("CREATE TABLE " + tableName + " (");

			// getFields returns public fields, inherited ones included, in an order the reflection
			// API does not fix, so column order in the statement can vary.
			for (Field field : table.getFields()) {
				field.setAccessible(true);
				// Non-static fields make field.get(null) fail and come back null, so only static
				// constants can become columns.
				String fieldName = getFieldValue(field);
				if (fieldName == null)
					continue;

				TableColumn fld = field.getAnnotation(TableColumn.class);
				if (fld == null)
					continue;

				// Both this space and the leading space of the type word are appended, so
				// picture_db yields text such as "url  TEXT NOT NULL UNIQUE", which SQLite
				// accepts.
				sbCreate.append(fieldName).append(" ");
				if (fld.type() == TableColumn.Types.INTEGER) {
					sbCreate.append(" INTEGER");
				} else if (fld.type() == TableColumn.Types.BLOB) {
					sbCreate.append(" BLOB");
				} else if (fld.type() == TableColumn.Types.TEXT) {
					sbCreate.append(" TEXT");
				} else if (fld.type() == TableColumn.Types.DATETIME) {
					sbCreate.append(" DATETIME");
				} else if (fld.type() == TableColumn.Types.REAL) {
					sbCreate.append(" REAL");
				}
				if (fld.isPrimary()) {
					sbCreate.append(" PRIMARY KEY");
				} else {
					if (fld.isNotNull()) {
						sbCreate.append(" NOT NULL");
					}
					if (fld.isUnique()) {
						sbCreate.append(" UNIQUE");
					}
				}
				// For url in picture_db this adds "CREATE INDEX idx_url_picture_db ON
				// picture_db(url);". The table name is part of the index name, so tables sharing a
				// column name get distinct index names.
				if (fld.isIndex()) {
					idxStmts.add("CREATE INDEX idx_" + fieldName + "_" + tableName + " ON "
							+ tableName + "(" + fieldName + ");");
				}
				sbCreate.append(", ");
			}

			// Drops the trailing ", " after the last column. Every subclass inherits the annotated
			// _id, so at least one column and its separator are present to trim.
			sbCreate.setLength(sbCreate.length() - 2);
			sbCreate.append(");");

			stmts.add(sbCreate.toString());
			stmts.addAll(idxStmts);
			return stmts;
		}

		/**
		 * Reads a static field's value as a string. It swallows any exception and returns null,
		 * and the caller treats null as "not a column".
		 */
		private static final String getFieldValue(Field field) {
			String ret = null;
			try {
				ret = field.get(null).toString();
			} catch (Exception e) {
			}
			return ret;
		}
	}
}
