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
