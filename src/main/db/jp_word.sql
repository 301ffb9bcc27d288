-- The bundled word database (res/raw/jp_word), copied into place by DbManager.
PRAGMA user_version = 13;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');

-- Words by level (0 = N1 part 1, ...) and gateway (the page of a level's list). collect and
-- error are the user's marks: collected, and read badly when last scored.
CREATE TABLE word (
    id INTEGER PRIMARY KEY,
    level INTEGER NOT NULL,
    gateway INTEGER NOT NULL,
    word TEXT NOT NULL,
    pron TEXT,
    def TEXT,
    sound TEXT,
    collect INTEGER NOT NULL DEFAULT 0,
    error INTEGER NOT NULL DEFAULT 0
);
INSERT INTO word (id, level, gateway, word, pron, def, sound) VALUES
    (1, 0, 1, '曖昧', 'あいまい', '模糊，含糊', '1.mp3'),
    (2, 0, 1, '斡旋', 'あっせん', '斡旋，介绍', '2.mp3'),
    (3, 0, 2, '委ねる', 'ゆだねる', '委托，听任', '3.mp3'),
    (4, 0, 2, '潔い', 'いさぎよい', '干脆，果断', '4.mp3'),
    (5, 0, 3, '顕著', 'けんちょ', '显著', '5.mp3'),
    (6, 1, 1, '懸念', 'けねん', '担心，忧虑', '6.mp3'),
    (7, 1, 1, '措置', 'そち', '措施', '7.mp3');

-- Grammar points by level and lesson (sourceid), their example sentences, and the user's
-- collected points.
CREATE TABLE grammar (
    level INTEGER NOT NULL,
    sourceid INTEGER NOT NULL,
    grammarid INTEGER NOT NULL,
    grammar TEXT NOT NULL,
    explain TEXT,
    collect INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY (level, sourceid, grammarid)
);
INSERT INTO grammar (level, sourceid, grammarid, grammar, explain) VALUES
    (0, 1, 1, '～をもって', '表示手段、方法或界限：以……，用……；到……为止。'),
    (0, 1, 2, '～に至って', '表示事情发展到某种地步：到了……，直到……才……。'),
    (0, 2, 1, '～ともなると', '表示一旦到了某种程度或立场：要是到了……，一旦成为……。');
CREATE TABLE grammar_sentence (
    level INTEGER NOT NULL,
    sourceid INTEGER NOT NULL,
    grammarid INTEGER NOT NULL,
    idindex INTEGER NOT NULL,
    sentence TEXT NOT NULL,
    sentence_cn TEXT
);
INSERT INTO grammar_sentence VALUES
    (0, 1, 1, 1, '本日をもって閉店いたします。', '本店于今日停止营业。'),
    (0, 1, 1, 2, '書面をもってお知らせします。', '以书面形式通知。'),
    (0, 1, 2, 1, '事故に至って初めて問題に気づいた。', '直到发生事故才意识到问题。'),
    (0, 2, 1, 1, '大人ともなると責任も重くなる。', '一旦成了大人，责任也会变重。');

-- Lessons of each book (source), with the user's listening progress (0 to 360), and their
-- sentences with start and end times in seconds. Recorded sentences keep their score.
CREATE TABLE book (source TEXT PRIMARY KEY, name TEXT NOT NULL);
INSERT INTO book VALUES ('1', '标日初级上');
CREATE TABLE jps_lesson (
    lesson TEXT NOT NULL,
    lessonch TEXT,
    lessonid TEXT NOT NULL,
    source TEXT NOT NULL,
    progressListen INTEGER NOT NULL DEFAULT 0,
    version INTEGER NOT NULL DEFAULT 1,
    PRIMARY KEY (source, lessonid)
);
INSERT INTO jps_lesson (lesson, lessonch, lessonid, source) VALUES
    ('李さんは中国人です', '小李是中国人', '1', '1'),
    ('これは本です', '这是书', '2', '1'),
    ('ここはデパートです', '这里是百货商店', '3', '1');
CREATE TABLE jps_sentence (
    book TEXT NOT NULL,
    lessonid TEXT NOT NULL,
    idindex INTEGER NOT NULL,
    sentence TEXT NOT NULL,
    sentence_cn TEXT,
    start_time TEXT NOT NULL,
    end_time TEXT NOT NULL,
    is_record INTEGER NOT NULL DEFAULT 0,
    score REAL NOT NULL DEFAULT 0,
    record_path_remote TEXT
);
INSERT INTO jps_sentence (book, lessonid, idindex, sentence, sentence_cn, start_time, end_time) VALUES
    ('标日初级上', '001', 1, '李さんは中国人です。', '小李是中国人。', '0.0', '2.5'),
    ('标日初级上', '001', 2, '森さんは学生ですか。', '森先生是学生吗？', '2.5', '5.0'),
    ('标日初级上', '001', 3, 'いいえ、会社員です。', '不，是公司职员。', '5.0', '8.0'),
    ('标日初级上', '002', 1, 'これは本です。', '这是书。', '0.0', '2.0'),
    ('标日初级上', '002', 2, 'それは何ですか。', '那是什么？', '2.0', '4.0'),
    ('标日初级上', '003', 1, 'ここはデパートです。', '这里是百货商店。', '0.0', '3.0');
