-- Schema and data of the dictionary packed as assets/dictionary.zip (the build runs this through sqlite3).
CREATE TABLE LANGUAGES (_id INTEGER PRIMARY KEY, CODE TEXT, NAME TEXT);
CREATE TABLE WORDS (_id INTEGER PRIMARY KEY, TERM INTEGER, LABEL TEXT, DESCRIPTION TEXT, LANGUAGE INTEGER);
CREATE VIRTUAL TABLE WORDS_FTS USING fts3(_id, TERM, LABEL, DESCRIPTION, LANGUAGE);
CREATE TABLE LINKED_TERMS (TERM INTEGER, LINKED_TERM INTEGER);
CREATE TABLE HISTORY (_id INTEGER PRIMARY KEY, WORD_ID INTEGER, ACC_TIME TEXT, ICON_ID INTEGER);
CREATE TABLE WORD_OF_THE_DAY (_id INTEGER PRIMARY KEY, WORD_ID INTEGER, ACC_DATE TEXT);

INSERT INTO LANGUAGES VALUES (0, 'en', 'English'), (1, 'de', 'German'), (2, 'es', 'Spanish');

INSERT INTO WORDS (TERM, LABEL, DESCRIPTION, LANGUAGE) VALUES
 (1, 'Inflation', 'A general rise of prices over time.', 0),
 (1, 'Inflation', 'Ein allgemeiner Anstieg der Preise über die Zeit.', 1),
 (1, 'Inflación', 'Un aumento general de los precios con el tiempo.', 2),
 (2, 'Interest rate', 'The price of borrowed money, as a share of the sum per year.', 0),
 (2, 'Zinssatz', 'Der Preis geliehenen Geldes, als Anteil der Summe je Jahr.', 1),
 (2, 'Tipo de interés', 'El precio del dinero prestado, como parte de la suma por año.', 2),
 (3, 'Net income', 'What is left of the earnings after costs and taxes.', 0),
 (3, 'Nettoeinkommen', 'Was von den Einkünften nach Kosten und Steuern bleibt.', 1),
 (3, 'Ingreso neto', 'Lo que queda de las ganancias tras costes e impuestos.', 2),
 (4, 'Gross domestic product', 'The value of all goods and services made in a country in a year.', 0),
 (4, 'Bruttoinlandsprodukt', 'Der Wert aller Waren und Dienste, die ein Land in einem Jahr erzeugt.', 1),
 (4, 'Producto interior bruto', 'El valor de todos los bienes y servicios de un país en un año.', 2),
 (5, 'Supply', 'The amount of a good that sellers offer at a given price.', 0),
 (5, 'Angebot', 'Die Menge eines Gutes, die Verkäufer zu einem Preis anbieten.', 1),
 (5, 'Oferta', 'La cantidad de un bien que los vendedores ofrecen a un precio.', 2),
 (6, 'Demand', 'The amount of a good that buyers want at a given price.', 0),
 (6, 'Nachfrage', 'Die Menge eines Gutes, die Käufer zu einem Preis wollen.', 1),
 (6, 'Demanda', 'La cantidad de un bien que los compradores quieren a un precio.', 2);

INSERT INTO WORDS_FTS SELECT _id, TERM, LABEL, DESCRIPTION, LANGUAGE FROM WORDS;

INSERT INTO LINKED_TERMS VALUES (1, 2), (2, 1), (4, 3), (5, 6), (6, 5);
