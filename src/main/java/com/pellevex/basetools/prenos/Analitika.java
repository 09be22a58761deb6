/*
 * Gathers usage figures from the local database and sends them as JSON to an analytics host by
 * HTTP POST. The public entry point first checks that startup has finished and that the host
 * answers a ping. It then does the work on a new thread, so the caller returns at once. On that
 * thread, per-report totals are sent first and options-table rows second, each in its own request.
 */
package com.pellevex.basetools.prenos;

import com.google.gson.Gson;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.Ping;
import com.pellevex.basetools.ui.SystemOut;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

public final class Analitika {

  public static void uploadujAnalitiku() {
    // The static flag stops an upload started before startup completes; nothing is retried later.
    if (!Procedure.programPokrenut) {
      System.err.println("Upload analitike pokrenut pre nego sto je zavrseno startovanje aplikacije.");
      return;
    }
    if (!Ping.request("203.0.113.10")) {
      SystemOut.println("Nema pristupa na host za analitiku!");
      return;
    }
    // Errors on this thread are only printed, so the caller never learns whether the upload
    // succeeded.
    new Thread(() -> {
      // Kod za prikupljanje lokalnih podataka
      List<Stavka> podaci = procitajPodatkeIzBaze();
      Gson gson = new Gson();
      String json = gson.toJson(podaci);

      String urlUpisanalitike = "http://203.0.113.10/infoarhive/analitika/upisi.php";
      posaljiJsonNaServer(json, urlUpisanalitike);
      // This runs after the first post returns, on the same thread. It still runs if that post
      // failed, because posaljiJsonNaServer catches its own exceptions.
      posaljiOpcijepom();

    }).start();
  }

  /**
   * This method can be called directly, in which case no startup or ping check is made.
   */
  static void posaljiOpcijepom() {
    // The join condition ignores O, so every option row gets the one company with the highest
    // SERIJA, ties going to the lowest SIFRA. If pred is empty, no rows are returned.
    String upit = "SELECT P.NAZIV PREDUZECE, O.SIFRA, O.NAZIV, O.OPCIJA, O.OPIS, O.IZNOS " +
            "FROM opcijepom O " +
            "JOIN pred P ON P.SIFRA = (SELECT SIFRA FROM pred ORDER BY SERIJA DESC, SIFRA LIMIT 1) " +
            "ORDER BY O.SIFRA ";

    CursorTableModel kursor = DataCollector.vratiKursorZa(upit, null, false);
    List<StavkaOpcijepom> stavke = new ArrayList<StavkaOpcijepom>();
    for (int i = 0; i < kursor.getRowCount(); i++) {
      StavkaOpcijepom vrednosti = new StavkaOpcijepom();
      vrednosti.preduzece = kursor.getStringAtCol(i, "PREDUZECE");
      vrednosti.sifra = kursor.getIntAtCol(i, "SIFRA");
      vrednosti.naziv = kursor.getStringAtCol(i, "NAZIV");
      vrednosti.opcija = kursor.getStringAtCol(i, "OPCIJA");
      vrednosti.opis = kursor.getStringAtCol(i, "OPIS");
      vrednosti.iznos = kursor.getDoubleAtCol(i, "IZNOS");
      stavke.add(vrednosti);
    }
    Gson gson = new Gson();
    String json = gson.toJson(stavke);

    String urlUpisOpcija = "http://203.0.113.10/infoarhive/analitika/upisOpcija.php";
    posaljiJsonNaServer(json, urlUpisOpcija);
  }

  private static List<Stavka> procitajPodatkeIzBaze() {
    // Sums BROJ for each FORM against the single chosen company. For example, two naslov rows with
    // FORM 'A' and BROJ 3 and 4 give one item with kolicina 7.
    String upit = "select pred.NAZIV as preduzece, naslov.FORM as izvestaj, SUM(naslov.BROJ) as kolicina "
            + "from naslov join pred on pred.SIFRA = (select sifra from pred order by serija desc, sifra limit 1) "
            + "group by pred.NAZIV, naslov.FORM ";

    CursorTableModel kursor = DataCollector.vratiKursorZa(upit, null, false);

    List<Stavka> stavke = new ArrayList<Stavka>();
    for (int i = 0; i < kursor.getRowCount(); i++) {
      Stavka vrednosti = new Stavka();
      vrednosti.preduzece = kursor.getStringAtCol(i, "preduzece");
      vrednosti.izvestaj = kursor.getStringAtCol(i, "izvestaj");
      vrednosti.kolicina = kursor.getIntAtCol(i, "kolicina");
      stavke.add(vrednosti);
    }

    return stavke;
  }

  private static void posaljiJsonNaServer(String json, String url) {
    CloseableHttpClient httpClient = HttpClientBuilder.create().build();
    try {
      HttpPost request = new HttpPost(url);
      // The body is one form field, json, whose value is the payload URL-encoded as UTF-8.
      StringEntity params = new StringEntity("json=" + URLEncoder.encode(json, "UTF-8"));
      request.addHeader("content-type", "application/x-www-form-urlencoded");
      request.setEntity(params);
      // The response and its status code are never read, so a server-side rejection goes
      // unnoticed.
      httpClient.execute(request);
    }
    catch (final Exception e) {
      System.err.println("Greska pri uploadu analitike na server: " + e.getMessage());
    }
    finally {
      // The client is closed in finally, so it is released whether the request succeeded or
      // failed.
      try {
        httpClient.close();
      }
      catch (IOException e) {
        System.err.println("Greska pri uploadu analitike na server: " + e.getMessage());
      }
    }
  }
}
