-- The bundled word database (res/raw/jp_word), copied into place by DbManager.
PRAGMA user_version = 13;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');
