CREATE TABLE IF NOT EXISTS student (
  name VARCHAR(40),
  first_name VARCHAR(40),
  year INT,
  average INT
);
