/*
 * Handles the call tab's button by opening a small dialog where the driver either phones the
 * customer of the current call or sends them a ready-made text. The SMS path runs through three
 * dialogs in turn: the option dialog, a list of eight canned notices, then a confirmation showing
 * the full text. After confirmation, a messaging app is opened with that text filled in. The phone
 * path opens the dialer with the customer's mobile number. The driver and the call are read from
 * GlobalUtil when each step runs, not when the listeners are built.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;

public class EventoLigar implements View.OnClickListener {

    /**
     * Looked up again from the newly inflated option dialog on every click, so they point at the
     * buttons of the latest dialog.
     */
    private Button dialogButtonEnviarSMS, dialogButtonLigar;
    /**
     * The notice the driver picked from the list; it is set when a row is chosen and then read
     * while building the SMS text.
     */
    private String textoAviso;
    /**
     * Full SMS body kept in a field so the SIM handler, a separate listener, sends exactly the
     * text that the confirmation displayed.
     */
    private String textoSMS;

    private FragmentTabChamada fragmentTabChamada;

    public EventoLigar(FragmentTabChamada tabChamada) {
        this.fragmentTabChamada = tabChamada;
    }

    @Override
    public void onClick(View view) {
        // A fresh dialog is built on every click, with the fragment's host activity as its
        // context.
        final Dialog dialog = new Dialog(fragmentTabChamada.getActivity());
        dialog.setContentView(R.layout.dialog_opcoes);
        dialog.setTitle("TaxiPdE");

        dialogButtonEnviarSMS = (Button) dialog.findViewById(R.id.dialogButtonEnviarSMS);
        dialogButtonLigar = (Button) dialog.findViewById(R.id.dialogButtonLigar);

        dialogButtonEnviarSMS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The option dialog is closed before the notice list opens, so only one of them is
                // on screen.
                if (dialog != null)
                    dialog.dismiss();
                /**
                 * Dialog que apresenta a lista de mensagens
                 */
                final AlertDialog.Builder dialogEscolhaSMSAlerta = new AlertDialog.Builder(fragmentTabChamada.getActivity());
                dialogEscolhaSMSAlerta.setIcon(R.drawable.ic_launcher);
                dialogEscolhaSMSAlerta.setTitle("SELECIONE UM SMS");
                // Rows are added in a fixed order and the list click below indexes straight into
                // this adapter, so reordering these lines changes which notice each row sends.
                final ArrayAdapter<String> scheduleAdapter = new ArrayAdapter<String>(fragmentTabChamada.getActivity(), android.R.layout.simple_dropdown_item_1line);
                scheduleAdapter.add(fragmentTabChamada.getActivity().getResources().getString(R.string.avisoEstouACaminho));
                scheduleAdapter.add(fragmentTabChamada.getActivity().getResources().getString(R.string.avisoChegoEm5Minutos));
                scheduleAdapter.add(fragmentTabChamada.getActivity().getResources().getString(R.string.avisoAtrasareiUmPouco));
                scheduleAdapter.add(fragmentTabChamada.getActivity().getResources().getString(R.string.avisoNaoConsigoEncontrarEndereco));
                scheduleAdapter.add(fragmentTabChamada.getActivity().getResources().getString(R.string.avisoTransitoLento));
                scheduleAdapter.add(fragmentTabChamada.getActivity().getResources().getString(R.string.avisoTaxiChegou));
                scheduleAdapter.add(fragmentTabChamada.getActivity().getResources().getString(R.string.avisoEstouComProblemas));
                scheduleAdapter.add(fragmentTabChamada.getActivity().getResources().getString(R.string.avisoPossoLigar));

                dialogEscolhaSMSAlerta.setNegativeButton("CANCELAR",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                dialogEscolhaSMSAlerta.setAdapter(scheduleAdapter,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int quemChamou) {
                                // quemChamou is the row position: 0 for the first notice through 7
                                // for the last.
                                textoAviso = scheduleAdapter.getItem(quemChamou);

                                final AlertDialog.Builder dialogConfirmacaoSMSAlerta = new AlertDialog.Builder(fragmentTabChamada.getActivity());

                                TaxistaPOJO taxista = GlobalUtil.getTaxista(fragmentTabChamada.getActivity());

                                // The text has the form affiliation name, a line break, then "O
                                // taxista <name> informa: <notice>". The next statement builds the
                                // identical string for sending, so the two must change together.
                                dialogConfirmacaoSMSAlerta.setMessage(taxista.getAfiliacao().getNome() + "\nO taxista " + taxista.getNome() + " informa: " + textoAviso);
                                textoSMS = taxista.getAfiliacao().getNome() + "\nO taxista " + taxista.getNome() + " informa: " + textoAviso;
                                dialogConfirmacaoSMSAlerta.setTitle("ENVIAR O SEGUINTE SMS:");
                                dialogConfirmacaoSMSAlerta.setNegativeButton("NAO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                                dialogConfirmacaoSMSAlerta.setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // ACTION_SENDTO with an sms: URI opens a messaging app
                                        // addressed to the customer's mobile, and the sms_body
                                        // extra pre-fills the text. This code does not send the
                                        // message itself, and the number is used as stored,
                                        // without the trimming that ligar applies.
                                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + GlobalUtil.getChamada(fragmentTabChamada.getActivity()).getCliente().getCelular()));
                                        intent.putExtra("sms_body", textoSMS);
                                        fragmentTabChamada.getActivity().startActivity(intent);
                                    }
                                });
                                dialogConfirmacaoSMSAlerta.show();
                            }
                        });
                dialogEscolhaSMSAlerta.show();

            }
        });

        dialogButtonLigar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                dialog.dismiss();
                // ligar reads the number from the current call and does nothing when it is null or
                // empty.
                ligar(fragmentTabChamada.getActivity());
            }
        });

        dialog.show();
    }

    /**
     * Abre o discador com o celular do cliente quando o número não é vazio
     */
    public void ligar(Context c) {
        String numero = GlobalUtil.getChamada(c).getCliente().getCelular();
        if (numero != null && !numero.isEmpty()) {
            // substring(2) drops the first two characters before dialing, so the stored number is
            // expected to have at least two. For example, a stored "5551234" dials "51234".
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numero.substring(2)));
            c.startActivity(intent);
        }
    }

    //Sends an SMS message to another device
    public void sendSMS(Context context, String mensagemSMS, String destinatario) {

        try {
            // Sends directly through the platform SmsManager instead of opening another app. "+55"
            // is put in front of destinatario, so destinatario must not already contain it.
            // Success and any exception are both reported in a long toast.
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage("+55" + destinatario, null, mensagemSMS, null, null);

            Toast.makeText(context, "Mensagem enviada com sucesso.", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            Toast.makeText(context, "Erro ao enviar mensagem: \n" + e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
