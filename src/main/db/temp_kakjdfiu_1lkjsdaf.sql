-- Asset database 1: settings, topics, tests, their states and results (user data kept across copies).
CREATE TABLE Configuracion (clave TEXT PRIMARY KEY, valor TEXT);
CREATE TABLE Temas (idTema INTEGER PRIMARY KEY, idSeccion INTEGER NOT NULL, nombre TEXT NOT NULL,
  descripcion TEXT NOT NULL DEFAULT '', estado INTEGER NOT NULL DEFAULT 0,
  numeroTests INTEGER NOT NULL DEFAULT 1, tipoExamen INTEGER NOT NULL DEFAULT 11);
-- idTest is unique over all topics: states are updated WHERE idTest=.
CREATE TABLE TemaTest (idTemaTest INTEGER PRIMARY KEY, idTema INTEGER NOT NULL, idTest INTEGER NOT NULL UNIQUE,
  estado INTEGER NOT NULL DEFAULT 0, numeroPreguntas INTEGER NOT NULL, idsPregunta TEXT NOT NULL,
  activo INTEGER NOT NULL DEFAULT 1);
CREATE TABLE Test (idTest INTEGER PRIMARY KEY, estado INTEGER NOT NULL DEFAULT 0,
  numeroPreguntas INTEGER NOT NULL, idsPregunta TEXT NOT NULL, idLibro INTEGER);
CREATE TABLE ExamenesReales (idExamen INTEGER PRIMARY KEY, titulo TEXT NOT NULL,
  orden INTEGER NOT NULL DEFAULT 0, numeroPreguntas INTEGER NOT NULL DEFAULT 0, estado INTEGER NOT NULL DEFAULT 0);
CREATE TABLE CapitulosBiblia (idCapitulo INTEGER PRIMARY KEY, idTema INTEGER NOT NULL, numero INTEGER NOT NULL,
  numeroPreguntas INTEGER NOT NULL DEFAULT 0, nota INTEGER NOT NULL DEFAULT 0, estado INTEGER NOT NULL DEFAULT 0);
-- Results of topic tests, of Test rows and of real exams (idTest = TemaTest.idTest / Test.idTest / idExamen).
CREATE TABLE EstadisticasTemaTest (idEstadistica INTEGER PRIMARY KEY AUTOINCREMENT, idTest INTEGER NOT NULL,
  fecha TEXT NOT NULL DEFAULT '', descripcion TEXT NOT NULL DEFAULT '', aciertos INTEGER NOT NULL DEFAULT 0,
  numeroPreguntas INTEGER NOT NULL DEFAULT 0, nota INTEGER NOT NULL DEFAULT 0, intentos INTEGER NOT NULL DEFAULT 0,
  idsPreguntasFalladas TEXT NOT NULL DEFAULT '');
CREATE TABLE EstadisticasTest (idEstadistica INTEGER PRIMARY KEY AUTOINCREMENT, idTest INTEGER NOT NULL,
  fecha TEXT NOT NULL DEFAULT '', descripcion TEXT NOT NULL DEFAULT '', aciertos INTEGER NOT NULL DEFAULT 0,
  numeroPreguntas INTEGER NOT NULL DEFAULT 0, nota INTEGER NOT NULL DEFAULT 0, intentos INTEGER NOT NULL DEFAULT 0,
  idsPreguntasFalladas TEXT NOT NULL DEFAULT '');
CREATE TABLE EstadisticasExamen (idEstadistica INTEGER PRIMARY KEY AUTOINCREMENT, idTest INTEGER NOT NULL,
  fecha TEXT NOT NULL DEFAULT '', descripcion TEXT NOT NULL DEFAULT '', aciertos INTEGER NOT NULL DEFAULT 0,
  numeroPreguntas INTEGER NOT NULL DEFAULT 0, nota INTEGER NOT NULL DEFAULT 0, intentos INTEGER NOT NULL DEFAULT 0,
  idsPreguntasFalladas TEXT NOT NULL DEFAULT '');

INSERT INTO Configuracion VALUES ('versionBD', '0'), ('tamano_textos', '1'), ('Configuracion_tiempo', '30'),
  ('numeroPreguntas', '25'), ('ordenarPreguntas', 'no'), ('modoContestarSimularExamen', 'pregunta'),
  ('tanto_por_ciento_de_preguntas_acertar_aprobar', '60'), ('sonido', '1'),
  ('ultimaFechactualizada', ''), ('fechaInstalacionAplicacion', '');

-- Sections: 1 Antigo Testamento, 2 Novo Testamento, 3 Personagens, 4 Citações, 5 Perguntas gerais.
INSERT INTO Temas (idTema, idSeccion, nombre, descripcion, numeroTests) VALUES
  (1, 1, 'Gênesis', 'A criação, os patriarcas e José.', 2),
  (2, 1, 'Êxodo', 'Moisés e a saída do Egito.', 2),
  (3, 2, 'Mateus', 'A vida e os ensinos de Jesus.', 2),
  (4, 2, 'Atos dos Apóstolos', 'A igreja primitiva e as viagens de Paulo.', 2),
  (5, 3, 'Personagens bíblicos', 'Homens e mulheres da Bíblia.', 2),
  (6, 4, 'Citações bíblicas', 'Versículos conhecidos.', 2),
  (7, 5, 'Perguntas gerais', 'Os livros da Bíblia.', 2);

INSERT INTO TemaTest (idTemaTest, idTema, idTest, numeroPreguntas, idsPregunta) VALUES
  (1, 1, 1, 3, '1, 2, 3'), (2, 1, 2, 3, '4, 5, 6'),
  (3, 2, 3, 3, '7, 8, 9'), (4, 2, 4, 3, '10, 11, 12'),
  (5, 3, 5, 3, '13, 14, 15'), (6, 3, 6, 3, '16, 17, 18'),
  (7, 4, 7, 3, '19, 20, 21'), (8, 4, 8, 3, '22, 23, 24'),
  (9, 5, 9, 3, '25, 26, 27'), (10, 5, 10, 3, '28, 29, 30'),
  (11, 6, 11, 3, '31, 32, 33'), (12, 6, 12, 3, '34, 35, 36'),
  (13, 7, 13, 3, '37, 38, 39'), (14, 7, 14, 3, '40, 41, 42');

INSERT INTO Test (idTest, numeroPreguntas, idsPregunta) VALUES (1, 3, '1, 2, 3'), (2, 3, '4, 5, 6');
