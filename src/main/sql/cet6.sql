-- The word database shipped in assets/cet6.db, made with: sqlite3 assets/cet6.db < sql/cet6.sql
-- Each _id lies inside its letter's range in IndexActivity; cet4_rowid > 0 names the row whose
-- page a search opens instead.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE words (_id INTEGER PRIMARY KEY, english TEXT, phonetic TEXT, chinese TEXT, sentence TEXT,
                    cet4_rowid INTEGER NOT NULL DEFAULT 0);
INSERT INTO words VALUES
(1, 'abolish', '/əˈbɒlɪʃ/', 'v. 废除，取消', 'Slavery was abolished in the 19th century.', 0),
(2, 'abound', '/əˈbaʊnd/', 'v. 大量存在，充满', 'Rumours abound about the singer''s private life.', 0),
(3, 'accommodate', '/əˈkɒmədeɪt/', 'v. 容纳；提供住宿；适应', 'The hotel can accommodate up to 500 guests.', 0),
(4, 'abound in', '/əˈbaʊnd ɪn/', 'phr. 富于，盛产', 'The region abounds in natural resources.', 2),
(117, 'barren', '/ˈbærən/', 'adj. 贫瘠的；不育的', 'Nothing grows on this barren land.', 0),
(118, 'bewilder', '/bɪˈwɪldə(r)/', 'v. 使迷惑', 'The complicated instructions bewildered him.', 0),
(188, 'cater', '/ˈkeɪtə(r)/', 'v. 迎合；提供饮食', 'The magazine caters to young readers.', 0),
(189, 'coherent', '/kəʊˈhɪərənt/', 'adj. 连贯的，一致的', 'She gave a clear and coherent account of the accident.', 0),
(190, 'comply', '/kəmˈplaɪ/', 'v. 遵守，服从', 'All visitors must comply with the safety rules.', 0),
(191, 'comply with', '/kəmˈplaɪ wɪð/', 'phr. 遵守', 'The company failed to comply with the regulations.', 190),
(377, 'deficit', '/ˈdefɪsɪt/', 'n. 赤字，逆差', 'The country has a huge budget deficit.', 0),
(378, 'dilemma', '/dɪˈlemə/', 'n. 困境，进退两难', 'She faced the dilemma of choosing between career and family.', 0),
(490, 'elaborate', '/ɪˈlæbərət/', 'adj. 精心制作的；v. 详细说明', 'He refused to elaborate on his plans.', 0),
(491, 'eloquent', '/ˈeləkwənt/', 'adj. 雄辩的，有说服力的', 'She made an eloquent speech at the ceremony.', 0),
(579, 'feasible', '/ˈfiːzəbl/', 'adj. 可行的', 'It is not feasible to finish the project in a week.', 0),
(729, 'inevitable', '/ɪnˈevɪtəbl/', 'adj. 不可避免的', 'Change is inevitable in any organization.', 0),
(1018, 'plausible', '/ˈplɔːzəbl/', 'adj. 似乎有理的', 'His explanation sounds plausible.', 0),
(1260, 'scrutiny', '/ˈskruːtəni/', 'n. 仔细审查', 'The proposal came under close scrutiny.', 0),
(1525, 'vulnerable', '/ˈvʌlnərəbl/', 'adj. 易受伤害的', 'Children are the most vulnerable members of society.', 0),
(1578, 'zeal', '/ziːl/', 'n. 热情，热心', 'She showed great zeal for learning.', 0);
